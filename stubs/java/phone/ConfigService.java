/*
 * Stand-in for the phone's config service ("telvivik_config"): values kept in memory by module,
 * submodule and item, with the callbacks told of each change and save. publish() puts it in
 * Robolectric's ServiceManager.
 */
package phone;

import android.os.RemoteException;

import com.telvivik.config.ConfigManager;
import com.telvivik.config.IConfigCallback;
import com.telvivik.config.IConfigManager;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConfigService extends IConfigManager.Stub {
    private final Map<String, String> mValues = new TreeMap<>();
    private final List<IConfigCallback> mCallbacks = new ArrayList<>();
    private String mResetModules;

    public static ConfigService publish() {
        ConfigService service = new ConfigService();
        ShadowServiceManager.addBinderService(ConfigManager.SERVICE_TELVIVIK_CONFIG,
                IConfigManager.class, service);
        ShadowServiceManager.setServiceAvailability(ConfigManager.SERVICE_TELVIVIK_CONFIG, true);
        return service;
    }

    private static String key(String module, String subModule, String item) {
        return module + "\n" + subModule + "\n" + item;
    }

    @Override
    public synchronized String getConfig(String module, String subModule, String item) {
        String value = mValues.get(key(module, subModule, item));
        return value == null ? "" : value;
    }

    @Override
    public void setConfig(String module, String subModule, String item, String value)
            throws RemoteException {
        synchronized (this) {
            mValues.put(key(module, subModule, item), value);
        }
        for (IConfigCallback cb : getCallbacks()) {
            cb.onUpdate(module, subModule, item);
        }
    }

    /**
     * Removes the submodule's items of entry index: those whose first word ends in that number,
     * as "Action3 Type" and "Action3 URL" for 3.
     */
    @Override
    public synchronized void deleteConfig(String module, String subModule, int index) {
        String prefix = key(module, subModule, "");
        for (Iterator<String> it = mValues.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            if (key.startsWith(prefix)) {
                String firstWord = key.substring(prefix.length()).split(" ")[0];
                if (firstWord.replaceFirst("^.*?(\\d+)$", "$1").equals(String.valueOf(index))) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void saveConfig(boolean mode) throws RemoteException {
        for (IConfigCallback cb : getCallbacks()) {
            cb.onSaveFinished();
        }
    }

    @Override
    public synchronized void clearConfig() {
        mValues.clear();
    }

    @Override
    public synchronized void selectModuleReset(String modules) {
        mResetModules = modules;
    }

    /**
     * @return the module list of the last selectModuleReset, or null before any
     */
    public synchronized String getResetModules() {
        return mResetModules;
    }

    @Override
    public synchronized void addCallback(IConfigCallback cb) {
        mCallbacks.add(cb);
    }

    @Override
    public synchronized void removeCallback(IConfigCallback cb) {
        // a callback from another process arrives as a new proxy each time: match its binder
        mCallbacks.removeIf(registered -> registered.asBinder() == cb.asBinder());
    }

    /**
     * @return the callbacks registered now, as a copy
     */
    public synchronized List<IConfigCallback> getCallbacks() {
        return new ArrayList<>(mCallbacks);
    }
}
