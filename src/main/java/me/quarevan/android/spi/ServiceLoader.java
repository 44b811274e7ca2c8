package me.quarevan.android.spi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Hands out the implementations that ServiceRepository registers for a service type, in
 * registration order. A registered class is created through its public no-arg constructor on each
 * load; a registered instance is handed on as it is.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    private final List<S> services;

    private ServiceLoader(List<S> services) {
        this.services = services;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        List<?> registered = ServiceRepository.get(service);
        List<S> services = new ArrayList<>(registered.size());
        for (Object entry : registered) {
            if (entry instanceof Class) {
                Class<?> clazz = (Class<?>) entry;
                try {
                    services.add(service.cast(clazz.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + clazz.getName() + " for " + service.getName(), e);
                }
            } else {
                services.add(service.cast(entry));
            }
        }
        return new ServiceLoader<>(Collections.unmodifiableList(services));
    }

    public List<S> list() {
        return services;
    }

    @Override
    public Iterator<S> iterator() {
        return services.iterator();
    }
}
