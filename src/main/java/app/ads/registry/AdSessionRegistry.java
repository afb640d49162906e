package app.ads.registry;

import app.ads.session.AdSession;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The ad sessions that the exposure tasks walk through.
 */
public class AdSessionRegistry {
    public static AdSessionRegistry instance = new AdSessionRegistry();

    public final ArrayList<AdSession> adSessions = new ArrayList<>();

    public Collection<AdSession> getAdSessions() {
        return adSessions;
    }
}
