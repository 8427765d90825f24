// Stand-in for AndroidX's ProfileInstallerInitializer; this app has no startup initializers, so it holds nothing.
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
