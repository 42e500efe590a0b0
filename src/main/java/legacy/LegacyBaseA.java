package legacy;

/**
 * Kept only so existing references to this name still resolve; it adds nothing to Implementation.
 */
@Deprecated
public final class LegacyBaseA extends impl.Implementation {
}
