package testsupport;

import java.security.Permission;

/** Stops System.exit while an action runs and the SDK's answers arrive; returns the exit status once one is asked for. */
public final class ProcessExit {
    private static volatile Integer status;

    private ProcessExit() {
    }

    public static int caught(Runnable action) {
        status = null;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
            Wait.until(() -> status != null);
        } catch (SecurityException e) {
            // the exit came on this thread
        } finally {
            System.setSecurityManager(null);
        }
        return status;
    }
}
