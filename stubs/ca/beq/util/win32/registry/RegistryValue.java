// Stand-in for the Windows registry library's value (ca.beq.util.win32.registry): the data of
// one named value of a key, as RegistryKey read it.
package ca.beq.util.win32.registry;

public class RegistryValue {
    private final Object data;

    RegistryValue(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
