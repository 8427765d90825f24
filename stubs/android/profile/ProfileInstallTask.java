// Stand-in for AndroidX profile installer's delayed install task; no profile install service exists here,
// so running it does nothing.
package profile;

import android.content.Context;

public final class ProfileInstallTask implements Runnable {
    public ProfileInstallTask(Context context, int kind) {
    }

    @Override
    public void run() {
    }
}
