// Stand-in for the UMP consent SDK (not served here): the consent request parameters' builder;
// d tags the user as under the age of consent.
package k3;

public class b_2 {
    public boolean d;
}
