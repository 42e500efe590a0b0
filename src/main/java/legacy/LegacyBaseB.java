package legacy;

/**
 * Kept only so existing references to this name still resolve; it adds nothing to
 * BaseImplementation.
 */
@Deprecated
public final class LegacyBaseB extends baseimpl.BaseImplementation {
}
