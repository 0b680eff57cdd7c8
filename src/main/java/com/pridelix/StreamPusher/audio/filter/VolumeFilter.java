/*
 * Mixes microphone PCM from micPort with background-music PCM from bgmPort, applies per-source
 * volume, and emits the result on output. Music packets wait in an AudioBufferQueue; each mic
 * packet takes the same number of bytes from it, so the mic stream paces the mix. The LoopState in
 * mixer receives whatever dataType selects for monitoring: mic only, music only, the mix, or
 * nothing. Format changes arrive only through micPort and are forwarded to both output and mixer.
 * started gates only music input.
 */
package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.audio.filter.AudioLoopFilter.LoopState.LoopDataType;
import com.pridelix.StreamPusher.pool.Packet;
import com.pridelix.StreamPusher.pool.PacketPool;
import com.pridelix.StreamPusher.qos.PushUtils;

/**
 * 音频调节类,用于调音频和背景音乐的音量,并且能及时的取得准确的用于混合的比例数据.
 * <h2>使用说明</h2>
 * <p> 1.在初始化完音频参数后应该开始调用{@link #start()}.
 * <p> 2.调用{@link #getOutput()}方法,获取到输出端,并将模块连接到编码器
 * <p> 3.调用{@link #getBgmPort()}方法,并向返回的Sink中送入来自本地的PCM
 * <p> 4.调用{@link #getMicPort()}方法,并向返回的Sink中送入来自系统采集的PCM
 * <p> 5.无论 3.4.步骤有几个被实现到模块中,都无需显式调用混音操作.处理完后的结果均能从Output中得到.
 * <p> 6.在推流即将结束时调用{@link #stop()}.
 *
 */
public final class VolumeFilter {
	private FilterSink micPort;
	private FilterSink bgmPort;
	private FilterCallbackHub output;
	private AudioLoopFilter.LoopState mixer;
	private boolean started;
	private AudioFormat format;
	private AudioBufferQueue queue = null;
	
	private AudioMixer effect;
	private float bgmVolume;
	private float micVolume;
	AudioLoopFilter.LoopState.LoopDataType dataType;
	
	/**
	 * Takes ownership of micPac. It may be recycled and replaced by the mixed result, which is
	 * then returned for the main output. dataType decides what goes to mixer.
	 */
	Packet processPacket(Packet micPac) {
		// Until micPort receives a format, packets pass through untouched, with no volume change.
		if(null != format) {
			if(dataType == LoopDataType.MIC_ONLY) {
				// In MIC_ONLY mode the volume is applied in place here, so the mix below uses a
				// factor of 1.0 to avoid applying it twice. Example: with micVolume 0.5, the
				// samples are halved once, and the output carries them at 0.5.
				PushUtils.adjustVolume(micPac.array(), micPac.getReadPos(), micVolume, micPac.remaining());
				mixer.dispatchPacket(micPac);
			}
			
			// Asks the queue for as many bytes as the mic packet holds.
			Packet bgmPac = queue.take(micPac.remaining());
			// With bgmVolume at 0 the mix is skipped, and the mic packet goes out alone.
			if(null != bgmPac && bgmVolume != 0) {
						
				Packet result = PacketPool.obtainPooled(micPac.remaining());
				effect.mixBuffers(micPac.array(), micPac.getReadPos(), dataType == LoopDataType.MIC_ONLY ? 1.0f : micVolume,
								bgmPac.array(), bgmPac.getReadPos(), bgmVolume,
								result.array(), result.getReadPos(), micPac.remaining());
				
				result.setWritePos(micPac.remaining());
				// The loop gets a second mix with a mic weight of 0, which is only the scaled
				// music. That packet is recycled right after dispatch, so the loop cannot keep it.
				if(dataType == LoopDataType.BGM_ONLY) {
					Packet bgm = PacketPool.obtainPooled(micPac.remaining());
					effect.mixBuffers(micPac.array(), micPac.getReadPos(), 0,
									bgmPac.array(), bgmPac.getReadPos(), bgmVolume,
									bgm.array(), bgm.getReadPos(), micPac.remaining());
					bgm.setWritePos(micPac.remaining());
					
					mixer.dispatchPacket(bgm);
					bgm.recycle();
				} else if(dataType == LoopDataType.MIXED) {
					// In MIXED mode the loop gets the same result object that is returned for
					// output.
					mixer.dispatchPacket(result);
				}
				
				micPac.recycle();
				bgmPac.recycle();
				// Both inputs are recycled, and the mixed packet replaces micPac as the return
				// value.
				micPac = result;
						
			} else {
				if(null != bgmPac) {
					bgmPac.recycle();
				}
				// The volume is applied here unless MIC_ONLY already did it above.
				if(dataType != LoopDataType.MIC_ONLY) {
					PushUtils.adjustVolume(micPac.array(), micPac.getReadPos(), micVolume, micPac.remaining());
				}
				
				// In MIXED mode without music, the loop gets the mic packet, which also goes to
				// output. NONE and BGM_ONLY dispatch nothing to the loop here.
				if(dataType == LoopDataType.MIXED) {
					mixer.dispatchPacket(micPac);
				}
			}
		}

		return micPac;
	}
	
	final class MicPort extends FilterSink {
		private VolumeFilter pipeline;
	
		@Override
		public final void onData(Object param) {
			AudioFormat format = (AudioFormat)param;
			if(null != format) {
				// Dispatches only when the format changes, so repeated announcements do not
				// reconfigure sinks.
				if(!format.matches(pipeline.format)) {
					pipeline.format = format;
					pipeline.output.dispatchData(pipeline.format);
					
					pipeline.mixer.dispatchData(pipeline.format);
				}
			}
		}
	
		@Override
		public final void onEnd(boolean isEnd) {
			if(isEnd) {
				pipeline.output.dispatchEnd(true);
				pipeline.mixer.dispatchEnd(true);
			}
		}

		@Override
		public final void onPacket(Object param) {
			Packet pac = (Packet)param;
			if(null != pac) {
				// Empty packets are recycled here and never reach processPacket or output.
				if(pac.remaining() > 0) {
					pac = pipeline.processPacket(pac);
					if(null != pac) {
						pipeline.output.dispatchPacket(pac);
					}
				} else {
					pac.recycle();
				}
			}
		}
		
		private MicPort() {
			this.pipeline = VolumeFilter.this;
		}
	}
	
	
	final class BgmPort extends FilterSink {
		private VolumeFilter pipeline;

		@Override
		public final void onData(Object param) {

		}
	
		/* after input EOS, the output side will cut off */
		@Override
		public final void onEnd(boolean isEnd) {
			if(isEnd) {
				// Drops queued music at its end of stream, so later mic packets pass through
				// without it.
				pipeline.queue.clear();				
			}
		}

		@Override
		public final void onPacket(Object param) {
			Packet pac = (Packet)param;
			// Music arriving before start or after stop is not queued.
			if(null != pac && pipeline.started) {
				if(pac.remaining() > 0) {
					pipeline.queue.offer(pac, false);					
				}
			}
		}
		
		private BgmPort() {
			this.pipeline = VolumeFilter.this;
		}
	}
	
	public final FilterSink getBgmPort() {
		return this.bgmPort;
	}
	
	public final FilterSink getMicPort() {
		return this.micPort;
	}
	
	public final FilterCallbackHub getOutput() {
		return this.output;
	}
	
	public final FilterCallbackHub getMixer() {
		return this.mixer;
	}
	
	//设置背景音乐的音量 [0, 1],1 表示不改变音量，<1表示衰减
	public final void setBgmVolume(float volume) {
		// Clamps to [0, 1]; for example, 1.5 becomes 1.0 and -0.2 becomes 0.
		if(volume < 0) {
			this.bgmVolume = 0;
		} else if(volume > 1.0f) {
			this.bgmVolume = 1.0f;
		} else {
			this.bgmVolume = volume;
		}
	}
	
	//设置麦克音量 [0, 1],1 表示不改变音量，<1表示衰减
	public final void setMicVolume(float volume) {
		if(volume < 0) {
			this.micVolume = 0;
		}  else if(volume > 1.0f) {
			this.micVolume = 1.0f;
		} else {
			this.micVolume = volume;
		}
	}
	
	public final void start() {
		// Clearing the queue keeps music from a previous session out of the new mix.
		queue.clear();				
		started = true;
	}
	
	public final void stop() {
		started = false;
		queue.clear();
	}
	
	public VolumeFilter() {
		// With the mode fixed at COMPRESS, ClampSumMixer is chosen; the other cases run only if
		// defaultMode is changed.
		AudioMixer.MixMode defaultMode = AudioMixer.MixMode.COMPRESS;
		switch(defaultMode) {
		case SUM:
			effect = new AudioMixer.SaturatingSumMixer();
			break;
		case COMPRESS:
			effect = new AudioMixer.ClampSumMixer();
			break;
		case AVERAGE:
			effect = new AudioMixer.AverageMixer();
			break;
		default:
			effect = new AudioMixer.SaturatingSumMixer();
			break;
		}
		
		bgmVolume = 0.80f;
		micVolume = 1.00f;		
		// NONE means the loop receives nothing until dataType is changed.
		dataType = LoopDataType.NONE;
		started = false;
		micPort = new MicPort();
		bgmPort = new BgmPort();
		output = new FilterCallbackHub();
		mixer = new AudioLoopFilter.LoopState(this);
		queue = new AudioBufferQueue();
	}
}
