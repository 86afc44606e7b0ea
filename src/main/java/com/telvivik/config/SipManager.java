/*
 * Client for a binder SIP service registered as telvivik_sip, plus SIP line settings read through
 * ConfigManager. Lines are numbered from 1 and map to protocol names sip1, sip2 and so on.
 * Per-line settings live in the SIP Line List sub module, under items built from the upper-cased
 * protocol name, while register status and line count come from the service. The service proxy is
 * fetched lazily and dropped on a RemoteException or death notice, so the next call reconnects;
 * unlike ConfigManager, nothing is registered with the service for callbacks.
 */
package com.telvivik.config;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import android.util.Log;

public class SipManager implements DeathListener.DeathCallbak {

    private static final String TAG = "SipManager";
    private static final boolean DEBUG = true;

    // the default service name
    public static final String SERVICE_TELVIVIK_SIP = "telvivik_sip";

    /**
     * Line count used when the service cannot be reached, and the scan bound in
     * getDefaultRegistedLine.
     */
    private static final int DEFAULT_LINE_COUNT = 6;
    private static SipManager sInstance;
    private ISipManager mService;

    private DeathListener mDeathListener = null;
    private ConfigManager mConfigManager;

    /**
     * Use {@link SipManager#getInstance()} instead.
     */
    private SipManager() {
        mConfigManager = ConfigManager.getInstance();
    }

    public static synchronized SipManager getInstance() {
        if (sInstance == null) {
            sInstance = new SipManager();
        }
        return sInstance;
    }

    public String getRegisterAddr(String protocol) {
        // For protocol "sip2" the item is "SIP2 Register Addr".
        String item = protocol.toUpperCase() + " Register Addr";
        String registerAddr = mConfigManager.getStringConfig(
                "SIP CONFIG MODULE", "SIP Line List", item);
        return registerAddr;
    }

    public String getRegisterAddr(int line) {
        String protocol = getProtocolFromLine(line);
        return getRegisterAddr(protocol);
    }

    public String getPhoneNumber(String protocol) {
        String item = protocol.toUpperCase() + " Phone Number";
        String phoneNum = mConfigManager.getStringConfig(
                "SIP CONFIG MODULE", "SIP Line List", item);

        return phoneNum;
    }

    public String getPhoneNumber(int line) {
        String protocol = getProtocolFromLine(line);
        return getPhoneNumber(protocol);
    }

    public String getDisplayName(String protocol) {
        String item = protocol.toUpperCase() + " Display Name";
        String displayName = mConfigManager.getStringConfig(
                "SIP CONFIG MODULE", "SIP Line List", item);

        return displayName;
    }

    public String getDisplayName(int line) {
        String protocol = getProtocolFromLine(line);
        return getDisplayName(protocol);
    }

    /**
     * 获取注册结果 200为注册成功
     */
    public int getRegisterStatus(String protocol) {
        int line = getLineFromProtocol(protocol);
        return getRegisterStatus(line);
    }

    /**
     * Returns 0 when the service is absent or the call fails, which isRegisteredAndEnabled treats
     * as not registered.
     */
    public int getRegisterStatus(int line) {
        int status = 0;
        ISipManager service = getService();

        if(service != null){
            try {
                status = service.getSipRegisterStatus(line);
            } catch (RemoteException e) {
                Log.e(TAG, "getSipRegStatus exception:", e);
                mService = null;
            }
        }
        return status;
    }

    /**
     * 查询指定线路是否注册成功
     */
    public boolean isRegisteredAndEnabled(String protocol) {
        int line = getLineFromProtocol(protocol);
        return isRegisteredAndEnabled(line);
    }

    /**
     * 查询指定线路是否注册成功
     */
    public boolean isRegisteredAndEnabled(int line) {
        // The enable flag is checked first, so a disabled line needs no status call to the
        // service.
        return isRegisterEnabled(line) && getRegisterStatus(line) == 200;
    }

    public boolean isRegisterEnabled(String protocol) {
        int line = getLineFromProtocol(protocol);
        return isRegisterEnabled(line);
    }

    public boolean isRegisterEnabled(int line) {
        String protocol = SipManager.getInstance().getProtocolFromLine(line);
        String item = protocol.toUpperCase() + " Enable Reg";
        // Any non-zero value counts as enabled; an empty or non-numeric value reads as 0, and so
        // as disabled.
        boolean isRegisterEnabled = ConfigManager.getInstance().getIntConfig(
                "SIP CONFIG MODULE", "SIP Line List", item) != 0;
        return isRegisterEnabled;
    }

    /**
     * 获取sip线路数
     */
    public int getSipLineCount() {
        int lineCount = DEFAULT_LINE_COUNT;

        ISipManager service = getService();
        if(service != null){
            try {
                lineCount = service.getSipLineCount();
            } catch (RemoteException e) {
                Log.e(TAG, "getSipLineCount exception:", e);
                mService = null;
            }
        }
        return lineCount;
    }

    public int getDefaultExternLine() {
        int defExternLine = mConfigManager.getIntConfig("EUI CONFIG MODULE", "Tele Config",
                "Default Ext Line");
        return defExternLine;
    }

    public int getDefaultRegistedLine() {
        int line = -1;
        int defaultLine = getDefaultExternLine();
        if(!isRegisterEnabled(defaultLine)){
            for (int i = 1; i <= DEFAULT_LINE_COUNT; i++) {
                if (isRegisterEnabled(i)) {
                    line = i;
                    return line;
                }
            }
        } else {
            line = defaultLine;
        }
        return line;
    }

    public int getLineFromProtocol(String protocol) {
        int line = 1;
        if (protocol != null) {
            if (protocol.length() > 1) {
                char lastChar = protocol.charAt(protocol.length() - 1);
                if (Character.isDigit(lastChar)) {
                    line = Character.getNumericValue(lastChar);
                    if (!isLineAvailable(line)) {
                        line = 1;
                    }
                }
            }
        }
        return line;
    }

    public String getProtocolFromLine(int line) {
        if (!isLineAvailable(line)) {
            line = 1;
        }
        return "sip" + line;
    }

    /**
     * 读取线路显示名称
     * @param line
     * @return 首选：displayName
     *         次之：phoneNumber
     *         最后：空
     */
    public String getSipShowName(int line) {
        String name = "";

        // Lines below 1 give an empty name without asking the config service.
        if( line < 1 ) {
            name = "";
        } else {
            boolean nameAppend = false;
            // The display name wins: name "Desk" with phone "1001" gives "Desk", and an empty name
            // with phone "1001" gives "1001".
            name = getDisplayName(line);
            String phone = getPhoneNumber(line);
            if (!TextUtils.isEmpty(name)) {          // 显示名称不为空
                if (nameAppend) {
                    name = name + "@" + getProtocolFromLine(line);
                }
            } else if (!TextUtils.isEmpty(phone)) {  // 显示名称为空但账号不为空，显示账号
                if (nameAppend) {
                    phone = phone + "@" + getProtocolFromLine(line);
                }
                name = phone;
            } else {                                 // 二者都为空
                name = "";
            }
        }
        return name;
    }

    public boolean isLineAvailable(int line) {
        boolean result = false;
        // The upper bound is fetched from the service on every call, and falls back to 6 when the
        // service cannot be reached.
        if (line >= 1 && line <= getSipLineCount()) {
            result = true;
        }
        return result;
    }

    @Override
    public synchronized void onServerDied() {
        Log.w(TAG, "Sip Service died!");
        // A second notice finds the listener already gone.
        if (mDeathListener != null)
            mDeathListener.release();
        mService = null;
        mDeathListener = null;
    }

    /**
     * Synchronized so that only one proxy and one death listener are set up at a time; a null
     * lookup is tried again on the next call.
     */
    private synchronized ISipManager getService() {
        if (mService == null) {
            mService = ISipManager.Stub.asInterface(
                    ServiceManager.getService(SERVICE_TELVIVIK_SIP));
            if (mService != null) {
                IBinder b = mService.asBinder();
                // A failed call dropped the proxy but left its listener linked.
                if (mDeathListener != null)
                    mDeathListener.release();
                mDeathListener = new DeathListener(b, this);
            }
        }

        return mService;
    }
}
