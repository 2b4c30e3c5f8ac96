package app.pairs;

import app.items.ItemCode;
import app.items.ItemSet;

import java.util.Objects;

// Houses the three objects of any
// triplet of data

public final class Triplet {

    /**
     * Any field may be null; equals, hashCode and toString all accept null in each of them.
     */
    public final ItemSet from, to;

    public final ItemCode offset;

    // Standard constructor for "Triplet"
    public Triplet(
            ItemSet from,
            ItemSet to,
            ItemCode offset) {

        this.from = from;
        this.to = to;
        this.offset = offset;

    }

    @Override
    // Checks for equality between two "Triplet" objects
    public final boolean equals(Object ob) {

        // Only other "Triplet" objects can be equal
        if (!(ob instanceof Triplet)) { return false; }

        Triplet trip = ((Triplet) ob);

        return Objects.equals(this.from, trip.from)
                && Objects.equals(this.to, trip.to)
                && Objects.equals(this.offset, trip.offset);

    }

    /**
     * XOR ignores order, so swapping from and to gives the same hash; if from equals to, their
     * hashes cancel and only offset's remains.
     */
    @Override
    // The hash code for "Triplet" objects is a
    // combination of the hash codes of its items
    public final int hashCode() {

        // The hash codes are combined using bitwise
        // "XOR"; items set to "null" count as 0
        return Objects.hashCode(this.from)
                ^ Objects.hashCode(this.to)
                ^ Objects.hashCode(this.offset);

    }

    @Override
    // Returns a textual representation of
    // "Triplet" objects for debugging
    public final String toString() {

        // Only offset needs a null check because its value field is read; a null from or to prints
        // as "null".
        return "[ "
                + this.from
                + " , "
                + this.to
                + " : "
                + (this.offset == null ?
                        "null" :
                        this.offset.value)
                + " ]";
    }

}
