// Stand-in for the com.mj.permission library (not served here): one permission's answer.
package com.mj.permission;

public class DynamicPermissionEntity {
    private final boolean granted;
    private final boolean rationale;

    DynamicPermissionEntity(boolean granted, boolean rationale) {
        this.granted = granted;
        this.rationale = rationale;
    }

    public boolean isGranted() {
        return granted;
    }

    /** True when the user refused without "don't ask again" (spelled as the library spells it). */
    public boolean shouldShowRequestPermissionRationable() {
        return rationale;
    }
}
