// Stand-in for the Windows registry library's key (ca.beq.util.win32.registry), which no registry
// serves and which needs Windows. This registry is read from system properties: the value NAME of
// key PATH under ROOT is the property "win32.registry.ROOT\PATH\NAME"; a whole number reads as an
// Integer (a DWORD), anything else as a String. The user shell folders that nobody has set come
// from the home folder in the property "win32.home" (this machine's home by default): the user's
// application data folder and the documents are that folder itself; the common application data
// folder (where an install puts the files every user shares, such as the sample business file) is
// its subfolder "ProgramData", apart as on Windows, so the program's copies from it to the user's
// folder never copy a file onto itself.
package ca.beq.util.win32.registry;

public class RegistryKey {
    private static final String SHELL_FOLDERS =
        "software\\microsoft\\windows\\currentversion\\explorer\\user shell folders";

    private final RootKey root;
    private final String path;

    public RegistryKey(RootKey root, String path) {
        this.root = root;
        this.path = path;
    }

    public boolean hasValue(String name) {
        return read(name) != null;
    }

    public RegistryValue getValue(String name) {
        String text = read(name);
        if (text == null) {
            return null;
        }
        try {
            return new RegistryValue(Integer.valueOf(text));
        } catch (NumberFormatException e) {
            return new RegistryValue(text);
        }
    }

    private String read(String name) {
        String text = System.getProperty("win32.registry." + root + "\\" + path + "\\" + name);
        if (text != null || !path.equalsIgnoreCase(SHELL_FOLDERS)) {
            return text;
        }
        String home = System.getProperty("win32.home", System.getProperty("user.home"));
        if (name.equals("Local AppData")) {
            // The folder always exists, as on Windows; the caller adds "\\<program name>".
            return home + "/";
        }
        if (name.equals("Common AppData")) {
            java.io.File common = new java.io.File(home, "ProgramData");
            common.mkdirs();
            return common.getPath() + "/";
        }
        return name.equals("Personal") ? home : null;
    }
}
