package j2;

/**
 * Stand-in for a minified ads-consent type of the ads SDK that BaseEqualizerActivity declares a
 * field of (never read or written); it has no members.
 */
public final class e_2 {
}
