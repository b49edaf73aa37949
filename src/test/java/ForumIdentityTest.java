/*
 * Runs ForumIdentity's device sign-in against the local forum that Gui.Forum starts and points
 * zone.forum at. One test approves the code and checks the member's name plus the forum's
 * approval, token and revoke events in order; the other denies the code and expects await to
 * throw.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class ForumIdentityTest {
    @Test
    void approvalGivesTheMemberAndSignOutRevokesTheToken() throws Exception {
        try (Gui.Forum forum = new Gui.Forum()) {
            final ForumIdentity.Request request = ForumIdentity.request();
            // The forum's first event is the code it issued, and it is taken here so that the
            // expect calls below see the later events in order.
            assertEquals("code " + request.displayCode(), forum.events.take());
            assertEquals(forum.base + "device?code=" + request.displayCode(), request.browserUrl().toString());
            forum.answer(request.displayCode(), "approve", "Doc");
            final ForumIdentity identity = request.await();
            assertEquals("Doc", identity.name());
            forum.expect("approved Doc for " + request.displayCode());
            forum.expect("token for Doc");
            identity.signOut();
            forum.expect("revoked token for Doc");
        }
    }

    @Test
    void aDenialEndsTheWait() throws Exception {
        try (Gui.Forum forum = new Gui.Forum()) {
            final ForumIdentity.Request request = ForumIdentity.request();
            forum.answer(request.displayCode(), "deny", "");
            assertThrows(IOException.class, request::await);
        }
    }
}
