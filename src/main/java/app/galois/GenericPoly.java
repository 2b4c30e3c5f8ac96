/*
 * Represents a polynomial over a GaloisField as an int array ordered from the highest degree down
 * to the constant term. Addition is done by XOR, and multiplication uses the field's multiply. The
 * constructor normalizes every array by stripping leading zeros, and isZero and the shortcut paths
 * in the arithmetic depend on that form. No method modifies an instance; each returns this, the
 * field's zero, or a new polynomial.
 */
package app.galois;

public final class GenericPoly {
    /**
     * Index 0 holds the leading coefficient and the last index holds the constant term; after
     * construction index 0 is nonzero unless the whole array is {0}.
     */
    public final int[] coefficients;
     public final GaloisField field;

     /**
      * Correct only because the constructor strips leading zeros: a zero first entry can only be
      * the single-element array {0}.
      */
     public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

     /**
      * Scalar 0 gives the field's shared zero polynomial and scalar 1 returns this itself; any
      * other scalar multiplies each coefficient, keeping the array length.
      */
     public final GenericPoly multiplyScalar(int scalar) {
        if (scalar == 0) {
            return field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int size = this.coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(this.coefficients[i], scalar);
        }
        return new GenericPoly(field, product);
    }

     /**
      * Schoolbook product: the terms at indices i and j add into index i + j, and addition in this
      * field is XOR. Two arrays of length 2 give length 3, and with 1 as the identity, [1,1] times
      * [1,1] gives [1, 1^1, 1] = [1,0,1], which is x^2 + 1. A zero factor short-circuits to the
      * field's zero.
      */
     public final GenericPoly multiply(GenericPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero() || other.isZero()) {
            return field.zero;
        } else {
            int[] aCoefficients = coefficients;
            int aLength = aCoefficients.length;
            int[] bCoefficients = other.coefficients;
            int bLength = bCoefficients.length;
            int[] product = new int[((aLength + bLength) - 1)];
            for (int i = 0; i < aLength; i++) {
                int aCoeff = aCoefficients[i];
                for (int j = 0; j < bLength; j++) {
                    product[i + j] = product[i + j] ^ field.multiply(aCoeff, bCoefficients[j]);
                }
            }
            return new GenericPoly(field, product);
        }
    }

     /**
      * Multiplies by coefficient times x^degree. Because arrays run highest degree first, the
      * scaled coefficients fill the front and degree zeros are appended, so [3,1] with degree 2
      * becomes a length-4 array whose last two entries are 0. A negative degree is rejected.
      */
     public final GenericPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            return field.zero;
        } else {
            int size = coefficients.length;
            int[] product = new int[(degree + size)];
            for (int i = 0; i < size; i++) {
                product[i] = field.multiply(coefficients[i], coefficient);
            }
            return new GenericPoly(field, product);
        }
    }

     /**
      * Writes nonzero terms from the highest degree down, joined by " + ". Each coefficient is
      * printed as a generator power looked up in logTable, and a coefficient of 1 on a
      * non-constant term is left out, so [1,1,0] prints "x^2 + x".
      */
     @Override
     public final String toString() {
        if (isZero()) {
            return "0";
        }
        // The initial capacity is only a size guess of eight characters per non-constant term; the
        // builder grows as needed.
        StringBuilder result = new StringBuilder(((coefficients.length - 1) * 8));
        for (int degree = coefficients.length - 1; degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(degree == coefficients.length - 1 ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // Coefficients are printed as powers of the field generator "a"
                    int alphaPower = field.logTable[coefficient];
                    // Log 0 prints "1", log 1 prints "a", and any other power n prints "a^n".
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower != 1) {
                        result.append("a^");
                        result.append(alphaPower);
                    } else {
                        result.append('a');
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Rejects an empty array. An array of length 1 or with a nonzero first entry is kept as given,
     * without a copy. Otherwise the leading zeros are dropped into a new array, so [0,0,5,3]
     * becomes [5,3] and [0,0,0] becomes {0}.
     */
    public GenericPoly(GaloisField field2, int[] coefficients2) {
        if (coefficients2.length == 0) {
            throw new IllegalArgumentException();
        }
        field = field2;
        int length = coefficients2.length;
        if (length <= 1 || coefficients2[0] != 0) {
            coefficients = coefficients2;
            return;
        }
        int firstNonZero = 1;
        while (firstNonZero < length && coefficients2[firstNonZero] == 0) {
            firstNonZero++;
        }
        if (firstNonZero == length) {
            coefficients = new int[]{0};
            return;
        }
        coefficients = new int[(length - firstNonZero)];
        System.arraycopy(coefficients2, firstNonZero, coefficients, 0, coefficients.length);
    }

    /**
     * Adds by XOR of aligned terms. The shorter array lines up with the tail of the longer one,
     * and the longer one's extra leading terms are copied unchanged. So [1,2,3] + [4,5] gives
     * lengthDiff 1 and [1, 2^4, 3^5] = [1,6,6]. A zero operand returns the other polynomial
     * itself.
     */
    public final GenericPoly add(GenericPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        } else if (isZero()) {
            return other;
        } else {
            if (other.isZero()) {
                return this;
            }
            int[] smallerCoefficients = coefficients;
            int[] largerCoefficients = other.coefficients;
            if (smallerCoefficients.length > largerCoefficients.length) {
                int[] temp = smallerCoefficients;
                smallerCoefficients = largerCoefficients;
                largerCoefficients = temp;
            }
            int[] sumDiff = new int[largerCoefficients.length];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }
            // The constructor drops leading terms that cancelled, so [1,2] + [1,3] gives [0,1],
            // which is stored as [1].
            return new GenericPoly(field, sumDiff);
        }
    }

     /**
      * At 0 it returns the constant term, and at 1 the XOR of all coefficients, since every power
      * of 1 is 1. Any other point uses Horner's rule from the leading coefficient: result becomes
      * a times result, XOR the next coefficient.
      */
     public final int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                GaloisField galois = GaloisField.INSTANCE;
                result ^= coefficient;
            }
            return result;
        }
        int result2 = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result2 = field.multiply(a, result2) ^ coefficients[i];
        }
        return result2;
    }

     /**
      * Maps a degree to an index counted from the end, so degree 0 is the last entry; a degree
      * above the highest or below 0 indexes outside the array and throws.
      */
     public final int getCoefficient(int degree) {
        return coefficients[(coefficients.length - 1) - degree];
    }
}
