package app.pairs;

import java.util.ArrayList;

// A list data structure holding its own
// copy of the elements it was given

public final class IndexedList {

    // All items within the
    // "IndexedList" structure
    public final ArrayList items;

    public final boolean flagged;

    public final int kind;

    // Standard constructor for "IndexedList"
    public IndexedList(int kind, ArrayList items) {

        // Shallow copy: later changes to the caller's list don't show here, but the elements
        // themselves are shared.
        this.items = new ArrayList<>(items);

        this.kind = kind;
        // flagged is set only here and only to false, so it never tells two instances apart.
        this.flagged = false;

    }

    @Override
    // Checks for equality between two "IndexedList" objects
    public final boolean equals(Object ob) {

        // Only other "IndexedList" objects can be equal
        if (!(ob instanceof IndexedList)) { return false; }

        IndexedList list = ((IndexedList) ob);

        // kind is not compared, so lists with equal items but different kind are equal; hashCode
        // leaves kind out too.
        return this.items.equals(list.items)
            && this.flagged == list.flagged;

    }

    @Override
    // The hash code for "IndexedList" objects is a
    // combination of the hash codes of its items and flag
    public final int hashCode() {

        // A Boolean hashes to 1231 for true and 1237 for false, so with flagged false every hash
        // is XORed with 1237.
        return this.items.hashCode() ^ Boolean.valueOf(flagged).hashCode();

    }

    @Override
    // Returns a textual representation of
    // "IndexedList" objects for debugging
    public final String toString() {

        return "{ " + this.items + " }";

    }

}
