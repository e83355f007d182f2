package com.telnelia.whitelabelblank.nearbycars.web;

import java.util.List;

public final class ListValidator implements f.a.a0.n {
    public static final ListValidator INSTANCE = new ListValidator();

    private ListValidator() {
    }

    @Override
    public final Object b(Object obj) {
        List list = (List) obj;
        WebNearbyCarsProvider.asIterable(list);
        return list;
    }
}
