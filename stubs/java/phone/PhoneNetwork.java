/*
 * Stand-in for the phone's network interfaces: answers the app's NetworkInterface.getByName under
 * Robolectric with one of this machine's interfaces. The phone's eth0 is this machine's eth0 until
 * a run or test sets another, or none.
 */
package phone;

import java.net.NetworkInterface;
import java.net.SocketException;

public class PhoneNetwork {
    private static String sEth0 = "eth0";

    /**
     * @param hostInterface this machine's interface that stands for the phone's eth0, or null
     */
    public static void setEth0(String hostInterface) {
        sEth0 = hostInterface;
    }

    public static NetworkInterface getByName(String name) throws SocketException {
        String host = "eth0".equals(name) ? sEth0 : name;
        // A null name gives null here, where NetworkInterface.getByName throws
        // NullPointerException.
        return host == null ? null : NetworkInterface.getByName(host);
    }
}
