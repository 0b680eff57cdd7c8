/*
 * Decodes a local audio file into PCM packets on a background thread and dispatches them to this
 * hub's downstream sinks. start() launches a ParseThread, which tries the native decoder (open,
 * decodeFrame, close) and falls back to MediaExtractor with MediaCodec. Both paths dispatch the
 * output format when it differs from the previous one, then stream packets. Progress is reported
 * through ParseCallback, which toggles AudioLoopFilter.bgmPlaying and its PCM player. The file
 * path, sample rate and codec name are static and shared by every instance. inputEnded and
 * outputEnded act as the run flags: start clears both, stop sets both and joins the thread, and
 * isActive is true while either is clear.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;
import com.pridelix.StreamPusher.qos.FuncProcReport;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 本地音频文件解析器,在独立线程中解码并输出 PCM
 *
 */
public class AudioFileParser extends FilterCallbackHub {
	public static class ParseCallback {
		final AudioLoopFilter owner;

		public void onStart() {
			// The bgmPlaying guard makes each callback act once per transition. onFinish and
			// onError perform the same teardown.
			if(!owner.bgmPlaying) {
				owner.bgmPlaying = true;
				owner.updateDataType();
				owner.createPcmPlayer();
			}
		}

		public void onFinish() {
			if(owner.bgmPlaying) {
				owner.bgmPlaying = false;
				owner.updateDataType();
				owner.releasePcmPlayer(false);
			}
		}

		public void onError() {
			if(owner.bgmPlaying) {
				owner.bgmPlaying = false;
				owner.updateDataType();
				owner.releasePcmPlayer(false);
			}
		}

		ParseCallback(AudioLoopFilter owner) {
			this.owner = owner;
		}
	}
	
	static int sampleRate;
	static String codecName;
	static String filePath = null;
	public static void setFilePath(String audioPath) {
		filePath = audioPath;
	}
	
	/**
	 * Keeps the second-to-last dot-separated part of the codec name and writes it back. For
	 * example, "OMX.google.aac.decoder" becomes "aac", giving "<path>-44100-aac". A later call
	 * leaves "aac" unchanged, because it has no dot.
	 */
	public static String getTag() {
		if (null != codecName) {
			String[] nameSplitArr = codecName.split("\\.");
			if (nameSplitArr.length > 1) {
				codecName = nameSplitArr[nameSplitArr.length-2];
			}
		}
		return filePath + "-" + sampleRate + "-" + codecName;
	}
	/**
	 * Serializes the replacement of parseThread in start and stop; isActive itself synchronizes on
	 * this instance instead.
	 */
	private Object lock = new Object();
	AudioFormat format = null;
	private Thread parseThread = null;
	ParseCallback listener = null;
	
	/**
	 * Both flags true means idle. The parse loops exit once outputEnded is set.
	 */
	boolean inputEnded = true;
	boolean outputEnded = true;
	long nativeHandle = 0;
	/**
	 * One-element out-parameter that decodeFrame fills with the frame size. A positive value
	 * dispatches a packet, zero loops again, and a negative value ends decoding.
	 */
	int[] frameSize = new int[1];
	
	/*
	 * 软解码填充数据线程函数
	 * */
	static void parseSoftware(AudioFileParser parser) {
		if(null != parser.listener) {
			parser.listener.onStart();
		}
		
		// Returned data that is null or has a size of 0 does not stop the loop; only stop() or a
		// negative size does.
		while(!parser.outputEnded) {	
			byte[] data = decodeFrame(parser.nativeHandle, parser.frameSize);
			if(null != data && parser.frameSize[0] > 0) {
				Packet pac = PacketPool.obtainPooled(parser.frameSize[0]);
				pac.putBytes(data);
				parser.dispatchPacket(pac);
			} else {
				if(parser.frameSize[0] < 0) {
					parser.outputEnded = true;
					parser.inputEnded = true;
					ErrorReport err = ErrorReporter.create(5309);
					err.message = filePath;
					err.send();
				}
			}
		}

		if(null != parser.listener) {
			parser.listener.onFinish();
		}
	}
	
	/**
	 * Each failure before decoding starts releases what it already holds, calls onError, reports
	 * 3375 and returns. So onStart fires only after the codec has started.
	 */
	static void parseHardware(AudioFileParser parser) {
		MediaExtractor extractor = new MediaExtractor();
		try {
			extractor.setDataSource(filePath);
		} catch (IOException e1) {
			e1.printStackTrace();
			extractor.release();
			if(null != parser.listener) {
				parser.listener.onError();
			}
			ErrorReport rep = ErrorReporter.create(3375);
			rep.message = "read file error";
			rep.send();
			return;
		}
  
		MediaFormat format = null;
		String mime = null;
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			MediaFormat trackFormat = extractor.getTrackFormat(i);
			String trackMime = trackFormat.getString(MediaFormat.KEY_MIME);
			// Only the first audio track is selected; any others are ignored.
			if (trackMime.startsWith("audio/")) {
				extractor.selectTrack(i);
				format = trackFormat;
				mime = trackMime;
				break;
			}
		}
  
		if(format == null) {
			Log.e("AudioFileParser", "not a valid file with audio track..");
			extractor.release();
			if(null != parser.listener) {
				parser.listener.onError();
			}
			ErrorReport rep = ErrorReporter.create(3375);
			rep.message = "unknown file format";
			rep.send();
			return;
		}
		
		AudioFormat oldFormat = parser.format;
		sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		int channelNum = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		// The format is declared as 2 bytes per sample. It is dispatched only when it differs from
		// the previous one, so sinks reconfigure only on a real change.
		parser.format = new AudioFormat(sampleRate, channelNum, 2);
		if(!parser.format.matches(oldFormat)) {
			parser.dispatchData(parser.format);
		}
		
		MediaCodec codec = null;
		try {
			codec = MediaCodec.createDecoderByType(mime);
			codec.configure(format, null, null, 0);
			
			// codecName must be set before getTag runs in the report below.
			codecName = codec.getCodecInfo().getName();
			codec.start();
			
			new FuncProcReport(FuncProcReport.FuncName.AUMIX, getTag(), FuncProcReport.FuncAction.OPEN).build().report();
		} catch (Exception e) {
			e.printStackTrace();
			if(null != codec) {
				codec.release();
			}
			extractor.release();
			if(null != parser.listener) {
				parser.listener.onError();
			}
			ErrorReport rep = ErrorReporter.create(3375);
			rep.message = "unsupported file format";
			rep.send();
			return;
		}
  
		ByteBuffer[] codecInputBuffers  = codec.getInputBuffers();
		ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		
		if(null != parser.listener) {
			parser.listener.onStart();
		}
		
		try {
			while(!parser.outputEnded) {    
				if (!parser.inputEnded) {
					// The timeout is 5000 microseconds, so the loop keeps polling output and
					// rechecking outputEnded even when no input buffer is free.
					int inputBufIndex = codec.dequeueInputBuffer(5000L);
					if(inputBufIndex >= 0) {
						int sampleSize = extractor.readSampleData(codecInputBuffers[inputBufIndex], 0);
						// At the end of the track, an empty buffer flagged END_OF_STREAM is queued
						// once. Input stops, but the loop runs on until the decoder emits its
						// output EOS.
						if(sampleSize < 0) {
							Log.i("AudioFileParser", "saw input EOS.");
							parser.inputEnded = true;
							codec.queueInputBuffer(inputBufIndex,
									0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						} else {
							codec.queueInputBuffer(inputBufIndex,
									0, sampleSize, extractor.getSampleTime(), 0);
							extractor.advance();
						}
					}
				}
           
				int outputBufIndex = codec.dequeueOutputBuffer(info, 5000L);
				if (outputBufIndex >= 0) {
					// Config buffers are released without being dispatched. The continue also
					// skips the EOS check for that buffer.
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						Log.i("AudioFileParser", "audio encoder: codec config buffer");
						codec.releaseOutputBuffer(outputBufIndex, false);
						continue;
					}
					
					if (info.size != 0) {
						ByteBuffer outBuffer = codecOutputBuffers[outputBufIndex];
						
						// Position and limit restrict the buffer to the valid bytes, so putBuffer
						// copies exactly info.size bytes.
						outBuffer.position(info.offset);
						outBuffer.limit(info.offset + info.size);
						
						Packet packet = PacketPool.obtainPooled(info.size);
						packet.putBuffer(outBuffer);
						
						codec.getOutputFormat();
						
						parser.dispatchPacket(packet);
					}
                   
					// The buffer is released only after its bytes are copied, because the codec
					// reuses it.
					codec.releaseOutputBuffer(outputBufIndex, false);
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						Log.i("AudioFileParser", "saw output EOS.");
						parser.outputEnded = true;
						ErrorReport err = ErrorReporter.create(5309);
						err.message = filePath;
						err.send();
					}
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					codecOutputBuffers = codec.getOutputBuffers();
					Log.i("AudioFileParser", "output buffers have changed.");
				} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						Log.i("AudioFileParser", "output format has changed to " + codec.getOutputFormat());
				}
			}
			
			if(null != parser.listener) {
				parser.listener.onFinish();
			}
		} catch (Exception e) {
			if(null != parser.listener) {
				parser.listener.onError();
			}
			ErrorReport rep = ErrorReporter.create(3375);
			rep.message = "parse file error";
			rep.send();
			ALog.e("AudioFileParser", "" + e.getMessage());
		} finally {
			// stop() may throw when the codec is in an error state. It is swallowed so that
			// release still runs for both objects.
			try {
				codec.stop();
			} catch(Exception ex) {}
			codec.release();
			extractor.release();
		}
	}
	
	public AudioFileParser() {
		super();
		// Starts as all zeros, so the first real format with a non-zero rate never matches and is
		// always dispatched.
		format = new AudioFormat(0, 0, 0);
	}

	public final FilterCallbackHub asOutput() {
		return this;
	}

	public final void setListener(ParseCallback listener) {
		this.listener = listener;
	}

	public final void start() {
		// The check is repeated inside the lock because another caller may have started in
		// between.
		if(!isActive()) {
			if(null == filePath) {
				if(null != listener) {
					listener.onError();
				}
				ErrorReport err = ErrorReporter.create(3375);
				err.message = "file path is null";
				err.send();
				return;
			}
			
			synchronized(lock) {
				if(!isActive()) {
					// Joins the previous thread before clearing the flags, so its final writes of
					// true cannot overwrite the new run's false values.
					if(null != parseThread) {
						try {
							parseThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					inputEnded = false;
					outputEnded = false;
                    
					parseThread = new ParseThread(this, "music file parse thread");
					parseThread.start();
				} else {
					ALog.i("AudioFileParser", "now is parsing audio file, no need start again.");
				}
			}
		}
	}

	public final void stop() {
		synchronized(lock) {
			// Setting both flags makes the decode loop exit at its next check. join then blocks
			// until the thread has released the decoder.
			inputEnded = true;
			outputEnded = true;
            
			if(null != parseThread) {
				try {
					parseThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
                
				parseThread = null;
			}
		}
	}

	public final synchronized boolean isActive() {
		return !(inputEnded&&outputEnded);
	}
	
	static native long open(String url, AudioFormat format);
	static native byte[] decodeFrame(long handle, int[] fsize);
	static native void close(long handle);
}
