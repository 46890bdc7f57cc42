/*
 * Root of every use case, holding the AppRepository set once in its constructor.
 */
package me.zalvolin.app.domain.interactor.base;

import me.zalvolin.app.data.repository.AppRepository;

public class UseCase {

    public final AppRepository repository;

    protected UseCase(AppRepository repository) {
        this.repository = repository;
    }
}
