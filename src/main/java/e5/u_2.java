package e5;

/**
 * Wraps another adapter so that JSON nulls are read and written as {@code null}.
 */
public final class u_2 extends v_2<Object> {
    public final v_2 a;

    public u_2(v_2 delegate) {
        this.a = delegate;
    }

    @Override
    public final Object a(m5.a_2 in) {
        // Token 9 is a JSON null: consume it and return null
        if (in.w() == 9) {
            in.s();
            return null;
        }
        return a.a(in);
    }

    @Override
    public final void b(m5.c_2 out, Object value) {
        // A null value is written as JSON null, so the delegate never receives null.
        if (value == null) {
            out.i();
        } else {
            a.b(out, value);
        }
    }
}
