/*
 * Orders Terms by a packed power key, descending, so sortChildren puts higher powers first.
 */
package com.ixretro.algebra;

import java.util.Comparator;

class TermComparator implements Comparator {
    final Term owner;

    TermComparator(Term term) {
        this.owner = term;
    }

    public int compareTerms(Term a, Term b) {
        // Packs powers as x·1000000 + y·1000 + z, for example (2,1,0) gives 2001000; keys stay
        // distinct only while y and z are below 1000.
        int ad = (a.powerX * 1000000) + (a.powerY * 1000) + a.powerZ;
        int bd = (b.powerX * 1000000) + (b.powerY * 1000) + b.powerZ;
        return ad > bd ? -1 : ad == bd ? 0 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTerms((Term) o1, (Term) o2);
    }
}
