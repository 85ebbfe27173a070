package app.mvp;

/**
 * Events a container presenter receives through handleEvent.
 */
public interface ContainerEvents {

    interface Event {
    }
}
