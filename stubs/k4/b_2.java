// Stand-in for the UMP consent SDK (not served here): told when the consent form is dismissed.
package k4;

public interface b_2 {
    void a();
}
