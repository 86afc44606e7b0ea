/*
 * Stand-in plumbing: sends the app's calls to the phone's own android.os.Environment methods,
 * which Robolectric's Android lacks, to PhoneStorage. Robolectric re-creates it in its sandbox, so
 * it stays public with a public no-argument constructor.
 */
package phone;

import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

public class PhoneEnvironmentInterceptor extends Interceptor {
    private static final String ENVIRONMENT = "android.os.Environment";

    public PhoneEnvironmentInterceptor() {
        super(new MethodRef(ENVIRONMENT, "getUsbStorageState"),
                new MethodRef(ENVIRONMENT, "getUsbStorageDirectory"),
                new MethodRef(ENVIRONMENT, "getExternalSdcardStorageState"),
                new MethodRef(ENVIRONMENT, "getExternalSdcardStorageDirectory"));
    }

    @Override
    public Function<Object, Object> handle(MethodSignature methodSignature) {
        return (theClass, value, params) -> {
            try {
                Method method = PhoneStorage.class.getMethod(methodSignature.methodName);
                return method.invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    @Override
    public MethodHandle getMethodHandle(String methodName, MethodType type)
            throws NoSuchMethodException, IllegalAccessException {
        return MethodHandles.lookup().findStatic(PhoneStorage.class, methodName, type);
    }
}
