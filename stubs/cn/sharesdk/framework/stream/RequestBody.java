/*
 * Stand-in for cn.sharesdk.framework.stream.RequestBody (ShareSDK): the body of a request of the
 * sharing service, which the committed ByteArrayBody extends.
 */
package cn.sharesdk.framework.stream;

import java.io.InputStream;

public abstract class RequestBody {

	/** The body's content to send. */
	protected abstract InputStream openInputStream();

	/** The number of bytes that openInputStream gives. */
	protected abstract long getLength();
}
