// Stand-in for the Play-services Result type.
package obtemex.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
