/*
 * Wraps a native H.264 software encoder reached through a long handle. processNext is a probe: it
 * encodes a synthetic frame until a key frame appears, stores the SPS and PPS in the shared
 * config, and then frees the codec. start opens a dump file, creates the codec and attaches a
 * DropOldFrameListener to the input. encodeLoop then takes one queued packet per call and sends
 * encoded packets to the listeners. codecLock guards creation and destruction of the handle.
 */
package com.pridelix.StreamPusher.video;

import android.os.Environment;
import android.util.Base64;

import com.pridelix.StreamPusher.FrameSource;
import com.pridelix.StreamPusher.VideoProcessor.FrameListener;
import com.pridelix.StreamPusher.buffer.FrameBuffer;
import com.pridelix.StreamPusher.pool.Packet;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.pridelix.StreamPusher.utils.FrameAbandoner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoSwEncoder extends FrameSource
{
	private VideoEncodeConfig config = null;
	/**
	 * Returns the native encoder handle; a handle of 0 means no codec.
	 */
	public native long initVideo(int videoWidth, int videoHeight, int videoFps, int videoGop, int videoBr);
	/**
	 * The return value is used as the number of encoded bytes in outData, and 0 means there is no
	 * output. isKeyFrame[0] is set to 1 for a key frame.
	 */
	public native int encodeVideo(long encoderJniInfo, byte[] pbSrcData, int srcLen, byte[] outData, byte[] isKeyFrame);
	public native int resetVideo(long encoderJniInfo, int videoWidth, int videoHeight, int videoFps, int videoGop, int videoBr);
	public native void uninitVideo(long encoderJniInfo);

	public native void getSPSAndPPS(byte[] pbSrcData, int srcLen, byte[] pbSPSData, byte[] pbPPSData);

	private long codecHandle = 0;
	/**
	 * Filled by encodeVideo on every call, and only index 0 is read. The probe and encodeLoop
	 * share this array.
	 */
	private byte[] keyFrameFlag = new byte[2];
	
	/**
	 * Lock-free queue of raw frames that encodeLoop polls one at a time.
	 */
	ConcurrentLinkedQueue<Packet> frameQueue = null;
	
	public VideoSwEncoder (VideoEncodeConfig config)
	{
		this.threadName = "VideoSwEncoder";
		this.config = config;
		this.frameQueue = new ConcurrentLinkedQueue<Packet>();
        new FrameAbandoner(config.frameRate);
	}
	
	/**
	 * Feeds the same input frame to the encoder again and again until it reports a key frame, then
	 * splits that output into SPS and PPS. It returns false when either part is empty, including
	 * when the codec handle is 0 or the time limit runs out first.
	 */
	private boolean searchSPSandPPS(byte[] data, int offset, int length)
	{
		ALog.d("VideoSwEncoder", "searchSPSandPPS offset: " + 0 + ", length: " + length);
		
		int result = 0;
		boolean stop = false;
		boolean success = true;
		// nanoTime / 1000 gives microseconds, so 3 * 1000 * 1000 is a three-second limit.
		long SPSPPSTimeout = 3 * 1000 * 1000;
		FrameBuffer sps = FrameBuffer.allocate(128);
		FrameBuffer pps = FrameBuffer.allocate(128);
		// One byte per luma pixel is the room given for encoded output. For 1280x720 that is
		// 921600 bytes.
		FrameBuffer dst = FrameBuffer.allocate(config.width * config.height);
		int spsSize = 0, ppsSize = 0;
		
		long startTime = System.nanoTime() / 1000;
		long nowTime = 0;
		while (!stop)
		{			
			// Each attempt holds codecLock so destroyCodec can't free the handle while an encode
			// is running.
			synchronized (codecLock)
			{				
				if (codecHandle == 0)
				{
					break;
				}
				
				result = encodeVideo(codecHandle,
						data, length,
						dst.array(), keyFrameFlag);
				
				if (keyFrameFlag[0] == 1)
				{
					getSPSAndPPS(dst.array(), result, sps.array(), pps.array());
					spsSize = sps.size();
					ppsSize = pps.size();
					ALog.d("VideoSwEncoder", "spsSize:" + spsSize + ", ppsSize:" + ppsSize);
					break;
				}
			}
			
			nowTime = System.nanoTime() / 1000;
			// Time is checked outside the lock, after each attempt that did not give a key frame.
			if ((nowTime - startTime) < SPSPPSTimeout)
				continue;
			else
				break;
		}
		
        if (spsSize == 0 || ppsSize == 0)
        {
            success = false;
        }
        else
        {
            // The extracted parameter sets are copied into the shared config, where other code
            // reads them.
            config.sps = new byte[spsSize];
            config.pps = new byte[ppsSize];

            System.arraycopy(sps.array(), sps.offset(), config.sps, 0, spsSize);
            System.arraycopy(pps.array(), pps.offset(), config.pps, 0, ppsSize);

            ALog.d("VideoSwEncoder", "search sps "
                    + Base64.encodeToString(config.sps, 0, config.sps.length, Base64.NO_WRAP)
                    + ", pps "
                    + Base64.encodeToString(config.pps, 0, config.pps.length, Base64.NO_WRAP));
        }
		
		return success;
	}

	private final Object codecLock = new Object();
	private void createCodec ()
	{
		synchronized (codecLock)
		{
			if (codecHandle == 0)
			{
				ALog.d("VideoSwEncoder", "createCodec ... "
                        + config.width
                        + ", "
                        + config.height
                        + ", "
                        + config.frameRate);

                // The GOP is set to the frame rate, so at 25 fps a key frame is requested every 25
                // frames.
                codecHandle = initVideo(config.width, config.height, config.frameRate, config.frameRate * 1, config.bitrate);
			}
		}
	}
	/**
	 * Resetting the handle to 0 makes later createCodec calls build a new codec and makes the
	 * probe stop its loop.
	 */
	private void destroyCodec ()
	{
		synchronized (codecLock)
		{
			if (codecHandle != 0)
			{
				uninitVideo(codecHandle);
				codecHandle = 0;
			}
		}
	}
	
	@Override
	public final boolean processNext ()
	{
		ALog.i("VideoSwEncoder", "probe ...");
		boolean success = false;
		int srcWidth = this.config.width;
		int srcHeight = this.config.height;
		int srcLen = srcWidth * srcHeight;
		// dst holds a full 4:2:0 frame, 1.5 bytes per pixel; for 640x480 that is 460800 bytes.
		byte[] dst = new byte[srcLen * 3 / 2];
        byte[] src = YuvConvertor.createTestPattern(srcWidth * srcHeight);
        YuvConvertor.swapUVPlanes(src, dst, this.config.width, this.config.height);
		

        try
        {
			createCodec();

			// The probe encodes src, the test pattern, and frees the codec afterwards whatever the
			// result. An exception leaves success false.
			success = searchSPSandPPS(src, 0, src.length);
			destroyCodec();

        }
        catch (Exception e)
        {
            ALog.e("VideoSwEncoder", "Exception ", e);
        }
		
		return success;
	}

	@Override
	public final synchronized void start()
	{
		ALog.d("VideoSwEncoder", "start ...");
		
		try
        {
            // A failure to open the file is only logged, and start goes on.
            File file = new File(Environment.getExternalStorageDirectory(), "test3.h264");
            ALog.d("VideoSwEncoder", "to open file " + file.getPath());
            dumpFile = new RandomAccessFile(file, "rw");
        }
        catch (FileNotFoundException e)
        {
            ALog.e("VideoSwEncoder", "open file exception ", e);
        }
		
		// The codec is created before the listener is attached, so frames pushed by the input find
		// a live handle.
		createCodec();

        FrameListener listener = new DropOldFrameListener(this);
        if (input != null)
        {
            input.setPrimaryListener(listener);
        }

		
		super.start();
	}
	
	@Override
	public final synchronized void stop()
	{
		ALog.d("VideoSwEncoder", "stop ...");
		
		// Stops the processing loop before the codec is freed, so encodeLoop is no longer
		// expected to use a zero handle.
		super.stop();
		
		// Detaching the listener stops new frames from being delivered before the codec is
		// destroyed.
		if (input != null)
		{
			input.setPrimaryListener(null);
		}

		destroyCodec();

		try
        {
            if (dumpFile != null)
            {
                dumpFile.close();
            }
            dumpFile = null;
        }
        catch (Exception e)
        {}
	}
	
	@Override
	protected void onBitrateChange (int bitrate)
	{
		super.onBitrateChange(bitrate);
		// The new rate is stored in config. encodeLoop applies config.bitrate through resetVideo
		// when bitrateChanged is set.
		this.config.bitrate = bitrate;
		
		this.requestBitrateUpdate();
	}

    private RandomAccessFile dumpFile = null;
    @Override
    protected final void encodeLoop()
    {
        // resetVideo runs with the current config, passing frameRate as the GOP again, before the
        // next frame is encoded.
        if (bitrateChanged)
        {
            resetVideo(codecHandle, this.config.width, this.config.height, this.config.frameRate, this.config.frameRate, this.config.bitrate);
            bitrateChanged = false;
        }

        Packet src = frameQueue.poll();
        if (src == null)
        {
            try
            {
                // The short sleep keeps an empty queue from turning the loop into a busy spin.
                Thread.sleep(1);
            }
            catch (InterruptedException e)
            {}
        }
        else
        {
            // The output packet is sized at one byte per luma pixel, the same room the probe
            // gives.
            Packet dst = Packet.obtainPacket(this.config.width * this.config.height);

            int result = encodeVideo(codecHandle,
                    src.array(), src.remaining(),
                    dst.array(), keyFrameFlag);
            dst.setWritePos(result);
            // The raw frame is recycled as soon as it is encoded, whatever the result.
            src.recycle();

            if (result == 0)
            {
                ALog.e("VideoSwEncoder", "drop frame");
            }
            else
            {
                if (keyFrameFlag[0] == 1)
                {
                    // A key frame clears started. While started is still set, output is held back,
                    // so the first packet delivered is a key frame.
                    started = false;
                }

                if (started)
                {
                    ALog.d("VideoSwEncoder", "waiting key frame");
                }
                else
                {
                    // type is 1 for a key frame and 0 otherwise. timestamp is the elapsed time
                    // from getElapsedMillis.
                    dst.type = keyFrameFlag[0] == 1 ? 1 : 0;
                    dst.timestamp = getElapsedMillis();

                    if (frameListener != null)
                    {
                        frameListener.onFrame(dst);
                    }
                    if (errorListener != null)
                    {
                        errorListener.onFrame(dst);
                    }
                }
            }
        }
    }

}
