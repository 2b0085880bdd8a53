/*
 * Holds a request body as one byte array that grows by appending and is streamed back from memory.
 * Each append copies the old content and the new bytes into a new array. An empty or never-filled
 * body reads as an empty stream of length zero.
 */
package cn.sharesdk.framework.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.sharesdk.framework.utils.ByteUtils;

/** 传输内容为字节数组的请求消息体 */
public class ByteArrayBody extends RequestBody {

	/** 请求消息体内容 */
	private byte[] content;

	/** 追加二进制数据到消息体的末尾 */
	public ByteArrayBody append(byte[] b) throws IOException {
		ByteArrayOutputStream bios = new ByteArrayOutputStream();
		// The first append has no content yet, so only b is written.
		if (content != null && content.length > 0) {
			bios.write(content);
		}
		bios.write(b);
		bios.flush();

		// Replaces the array as a whole, so a stream opened earlier keeps reading the old bytes.
		content = bios.toByteArray();
		bios.close();
		return this;
	}

	/** 获取消息体的输入流 */
	@Override
	protected InputStream openInputStream() {
		if (content != null && content.length > 0) {
			return new ByteArrayInputStream(content);
		}
		return new ByteArrayInputStream(new byte[0]);
	}

	/** 获取要传输的数据总长度 */
	@Override
	protected long getLength() {
		return content == null ? 0 : content.length;
	}

	/** 转字符串 */
	@Override
	public String toString() {
		return ByteUtils.bytesToString(content);
	}

}
