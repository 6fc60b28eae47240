// Stand-in for the Play-services Result type.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
