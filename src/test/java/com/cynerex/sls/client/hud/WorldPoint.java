package com.cynerex.sls.client.hud;

import standin.Trace;

/** A "look" command onto a point of the last frame where no text is drawn: text FROM moved f times the step from text A to text B. */
final class WorldPoint {
    private WorldPoint() {
    }

    static String look(String from, String a, String b, double f) {
        Trace.Text o = find(from), p = find(a), q = find(b);
        double x = o.x() + f * (q.x() - p.x()), y = o.y() + f * (q.y() - p.y()), z = o.z() + f * (q.z() - p.z());
        double pitch = -Math.asin(y / Math.sqrt(x * x + y * y + z * z));
        return "look " + (float) Math.toDegrees(Math.atan2(-x, z)) + " " + (float) Math.toDegrees(pitch);
    }

    private static Trace.Text find(String text) {
        return Trace.frameTexts().stream().filter(t -> t.world() && t.text().equals(text)).findFirst().orElseThrow();
    }
}
