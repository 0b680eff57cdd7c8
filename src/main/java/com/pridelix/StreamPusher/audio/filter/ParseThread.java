/*
 * Thread body behind AudioFileParser.start. It asks the native decoder to open the file using the
 * parser's current format, and runs the software loop if a handle is returned. Otherwise, on API
 * 18 and later, it falls back to the MediaCodec path, and below that it reports an error. Every
 * path ends by setting both end flags, so isActive turns false and start can launch again.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.os.Build;

import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * 本地文件解析转换线程
 *
 */
final class ParseThread extends Thread {
	
	private AudioFileParser parser = null;
	
	@Override
	public final void run() {
		// A separate object is passed to native open, then compared with parser.format afterwards.
		AudioFormat userFormat = new AudioFormat(parser.format.sampleRate, 
				parser.format.channelNum, parser.format.byteWidth);
		parser.nativeHandle = AudioFileParser.open(AudioFileParser.filePath, userFormat);
		
		// A zero handle means native open failed.
		if(parser.nativeHandle != 0) {
			ALog.i("AudioFileParser", "startSwParser mDecodeFilePath : " + AudioFileParser.filePath);
			ALog.i("AudioFileParser", "swdecode sampleRate : " + userFormat.sampleRate + 
								", channelNum : " + userFormat.channelNum + 
								", byteWidth: " + userFormat.byteWidth);
			
			AudioFileParser.sampleRate = userFormat.sampleRate;
			// open received this object, so the codes are re-derived from its width and channel
			// count after the call.
			userFormat.widthCode = AudioFormat.toWidthCode(userFormat.byteWidth);
			userFormat.channelCode = AudioFormat.toChannelCode(userFormat.channelNum);
			if(!parser.format.matches(userFormat)) {
				parser.format = userFormat;
				parser.dispatchData(parser.format);
			}
			
			AudioFileParser.parseSoftware(parser);
			AudioFileParser.close(parser.nativeHandle);
			parser.nativeHandle = 0;
		} else {
			// parseHardware calls MediaCodec.getCodecInfo, which needs API 18.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				ALog.i("AudioFileParser", "startHwParser mDecodeFilePath : " + AudioFileParser.filePath);
				AudioFileParser.parseHardware(parser);
			} else {
				if(null != parser.listener) {
					parser.listener.onError();
				}
				ErrorReport rep = ErrorReporter.create(3375);
				rep.message = "unknown file format";
				rep.send();
			}	
		}
		
		// Runs after success, fallback or failure alike, so the parser never stays marked active.
		parser.inputEnded = true;
		parser.outputEnded = true;
	}

	ParseThread(AudioFileParser parser, String name) {
		super(name);
		this.parser = parser;
	}
}
