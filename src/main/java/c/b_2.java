package c;

import dagger.MembersInjector;

/**
 * dagger.MembersInjector as the generated injectors name it; they set each member through their
 * static inject methods.
 */
public interface b_2<T> extends MembersInjector<T> {

    @Override
    default void injectMembers(T instance) {
    }
}
