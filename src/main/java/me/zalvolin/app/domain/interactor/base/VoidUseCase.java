/*
 * Base for use cases whose execute takes no argument and returns nothing.
 */
package me.zalvolin.app.domain.interactor.base;

import me.zalvolin.app.data.repository.AppRepository;

public abstract class VoidUseCase extends UseCase{
    protected VoidUseCase(AppRepository repository) {
        super(repository);
    }

    public abstract void execute();
}
