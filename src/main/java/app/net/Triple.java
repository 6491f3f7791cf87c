/*
 * Holds three strings fixed at construction; final fields keep instances unchangeable, readable
 * through the getters or the public fields directly.
 */
package app.net;

public class Triple {
    public final String first;
    public final String second;
    public final String third;

    public Triple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
