package e5;

/**
 * A JSON object. It consists of name-value pairs where names are strings and values are any other kind of
 * {@link l_2}.
 */
public final class o_2 extends l_2 {
    /**
     * The member map backing this object.
     */
    public final g5.j_2<String, l_2> a;

    /**
     * Creates an empty object.
     */
    public o_2() {
        a = new g5.j_2<>();
    }

    /**
     * Two objects are equal when their member maps are equal, so the hash must come from the same
     * map to stay consistent.
     */
    @Override
    public final boolean equals(Object o) {
        return o == this || (o instanceof o_2 && ((o_2) o).a.equals(a));
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }
}
