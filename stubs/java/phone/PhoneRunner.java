/*
 * Stand-in plumbing: Robolectric, as the phone, with the phone's storage calls answered by
 * PhoneStorage and its network interface look-ups by PhoneNetwork. Tests and the Launcher run
 * with it.
 */
package phone;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;

import java.util.ArrayList;
import java.util.Collection;

public class PhoneRunner extends RobolectricTestRunner {
    public PhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        Collection<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
        interceptors.add(new PhoneEnvironmentInterceptor());
        interceptors.add(new PhoneNetworkInterceptor());
        return interceptors;
    }
}
