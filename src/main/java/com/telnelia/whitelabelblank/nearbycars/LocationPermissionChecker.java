package com.telnelia.whitelabelblank.nearbycars;

public interface LocationPermissionChecker {
    f.a.b_2 requireLocation();

    public static class PermissionDeniedException extends Exception {
    }

    public static class LocationDisabledException extends Exception {
    }
}
