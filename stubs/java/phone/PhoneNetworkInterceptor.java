/*
 * Stand-in plumbing: sends the app's NetworkInterface.getByName calls to PhoneNetwork. Robolectric
 * re-creates it in its sandbox, so it stays public with a public no-argument constructor.
 */
package phone;

import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.SocketException;

public class PhoneNetworkInterceptor extends Interceptor {
    public PhoneNetworkInterceptor() {
        super(new MethodRef("java.net.NetworkInterface", "getByName"));
    }

    @Override
    public Function<Object, Object> handle(MethodSignature methodSignature) {
        return (theClass, value, params) -> {
            try {
                return PhoneNetwork.getByName((String) params[0]);
            } catch (SocketException e) {
                // Fails with IllegalStateException where NetworkInterface.getByName would throw
                // the SocketException itself.
                throw new IllegalStateException(e);
            }
        };
    }

    @Override
    public MethodHandle getMethodHandle(String methodName, MethodType type)
            throws NoSuchMethodException, IllegalAccessException {
        return MethodHandles.lookup().findStatic(PhoneNetwork.class, methodName, type);
    }
}
