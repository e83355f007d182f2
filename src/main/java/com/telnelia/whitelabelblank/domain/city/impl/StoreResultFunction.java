/*
 * Adapts RepositoryImpl.storeToken to an RxJava map function by capturing the repository and the
 * city key at construction. Each emitted value is cast to StartupInfo and passed with the key to
 * storeToken, whose result or thrown error becomes the stream's output.
 */
package com.telnelia.whitelabelblank.domain.city.impl;

import com.telnelia.whitelabelblank.model.StartupInfo;

import io.reactivex.functions.Function;

public final class StoreResultFunction implements Function {
    public final RepositoryImpl repository;
    public final String key;

    public StoreResultFunction(RepositoryImpl repoImpl, String key) {
        this.repository = repoImpl;
        this.key = key;
    }

    @Override
    public final Object apply(Object obj) {
        return repository.storeToken(key, (StartupInfo) obj);
    }
}
