/*
 * Round-trips a token and session id through SessionToken.encode and parse. The stored form must
 * start with @@ and must not contain the token in the clear. parse keeps any input it cannot read
 * back as the token itself, with no session id. This holds both for input without the @@ mark and
 * for input that only carries it.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's stored session token: encrypted by TripleDesUtil with the app's key, read back whole. */
@RunWith(RobolectricTestRunner.class)
public class SessionTokenTest {
    @Test
    public void anEncodedTokenReadsBackWithItsSession() {
        String stored = new SessionToken("token-0123456789abcdef", "session-7").encode();
        assertTrue(stored.startsWith("@@"));
        assertFalse(stored.contains("token-0123456789abcdef"));

        SessionToken read = SessionToken.parse(stored);
        assertEquals("token-0123456789abcdef", read.token);
        assertEquals("session-7", read.sessionId);
    }

    @Test
    public void aPlainOrUnreadableTokenIsKeptWhole() {
        assertEquals("plain", SessionToken.parse("plain").token);
        SessionToken broken = SessionToken.parse("@@not-encrypted");
        assertEquals("@@not-encrypted", broken.token);
        assertNull(broken.sessionId);
    }
}
