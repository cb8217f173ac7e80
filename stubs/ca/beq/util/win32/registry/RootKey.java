// Stand-in for the Windows registry library's root keys (ca.beq.util.win32.registry), which no
// registry serves and which needs Windows. Only the roots the project reads are listed.
package ca.beq.util.win32.registry;

public enum RootKey {
    HKEY_CURRENT_USER,
    HKEY_LOCAL_MACHINE
}
