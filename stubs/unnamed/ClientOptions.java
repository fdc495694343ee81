package unnamed;

/** Stand-in for the sign-in service's hint options. */
public final class ClientOptions {
}
