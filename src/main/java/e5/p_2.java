package e5;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

/**
 * A simple JSON value. It can be a string (e.g {@code 'abc'}), a number (e.g {@code 13} or {@code 4.2}) or a boolean
 * (e.g {@code true}). The value can be read with {@link #f()}, {@link #h()} and {@link #i()}.
 */
public final class p_2 extends l_2 {
    /**
     * The primitive value.
     */
    public final Serializable a;

    public p_2(Boolean a) {
        this.a = Objects.requireNonNull(a);
    }

    public p_2(Number a) {
        this.a = Objects.requireNonNull(a);
    }

    public p_2(String a) {
        this.a = Objects.requireNonNull(a);
    }

    /**
     * Returns the truth value. A boolean returns its own value; any other value returns
     * {@link Boolean#parseBoolean(String)} of its string form.
     * 
     * @return the truth value
     */
    public final boolean f() {
        if (a instanceof Boolean) {
            return (Boolean) a;
        } else {
            return Boolean.parseBoolean(i());
        }
    }

    /**
     * Returns this value as a number. A string value is wrapped into a number parsed from that string.
     * 
     * @return this value as a {@linkplain Number}
     */
    public final Number h() {
        // A string becomes g5.i_2 built from that text, so a non-numeric string is not rejected
        // here.
        return (a instanceof String) ? new g5.i_2((String) a) : (Number) a;
    }

    /**
     * Returns this value as a string. Numbers and booleans return their string form.
     * 
     * @return a string representation of this value
     */
    public final String i() {
        if (a instanceof Number) {
            return h().toString();
        } else if (a instanceof Boolean) {
            return ((Boolean) a).toString();
        } else {
            return (String) a;
        }
    }

    /**
     * Checks whether the given primitive holds an integral number.
     * 
     * @return {@code true} if the primitive is numeric with integer type, {@code false} otherwise
     */
    public static boolean j(p_2 primitive) {
        // Only integer wrapper types and BigInteger count as integral; BigDecimal, Float and
        // Double do not, even when they hold whole values.
        return primitive.a instanceof Number && (primitive.a instanceof BigInteger || primitive.a instanceof Long || primitive.a instanceof Integer || primitive.a instanceof Short || primitive.a instanceof Byte);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        p_2 that = (p_2) o;
        if (a == null) {
            return that.a == null;
        } else if (j(this) && j(that)) { // Integral numbers compare by their long value
            return h().longValue() == that.h().longValue();
        } else if (a instanceof Number && that.a instanceof Number) {
            // Mixed or floating numbers compare as doubles, so 4 and 4.0 are equal, and two NaN
            // values are treated as equal.
            double thisValue = h().doubleValue(), thatValue = that.h().doubleValue();
            return thisValue == thatValue || (Double.isNaN(thisValue) && Double.isNaN(thatValue));
        } else {
            // Strings and booleans compare by their own equals, so the string "13" never equals
            // the number 13.
            return a.equals(that.a);
        }
    }

    /**
     * Hashing follows the same split as equals so that equal values share a hash, for example
     * Integer 13 and Long 13 both hash from the long 13.
     */
    @Override
    public final int hashCode() {
        if (a == null) {
            return 31;
        } else if (j(this)) {
            long l = h().longValue();
            return (int) (l ^ (l >>> 32));
        } else if (!(a instanceof Number)) {
            return a.hashCode();
        } else {
            long l = Double.doubleToLongBits(h().doubleValue());
            return (int) (l ^ (l >>> 32));
        }
    }
}
