// Starts the stand-in server (StubServer) once per test JVM; surefire registers it as a JUnit
// listener, outside Robolectric's sandbox. Tests reach the server only over the network.
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServer.start(false);
    }
}
