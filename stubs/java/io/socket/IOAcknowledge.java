// Stand-in for the old io.socket Java client's IOAcknowledge: the acknowledgement handle handed to
// IOCallback. The app never answers an acknowledgement, so the stand-in SocketIO passes null for it.
package io.socket;

public interface IOAcknowledge {
}
