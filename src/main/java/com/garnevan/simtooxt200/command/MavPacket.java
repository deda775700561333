/*
 * Holds one frame as public int header fields plus a Payload, turns it into a byte array, and
 * picks a typed message class for it. toBytes copies the header and payload and then calls
 * computeChecksum itself, so the two checksum bytes match the fields at that moment and callers
 * need not compute the checksum first. computeChecksum resets and then advances the payload's read
 * index and replaces the writer field, both of which are shared with toBytes. createMessage looks
 * only at messageType and passes this packet to the chosen class, returning null for numbers it
 * does not list.
 */
package com.garnevan.simtooxt200.command;

import com.garnevan.simtooxt200.command.base.MavMessageType;
import com.garnevan.simtooxt200.command.base.Payload;
import com.garnevan.simtooxt200.command.common.CommandMessage;
import com.garnevan.simtooxt200.command.common.PacketWriter;
import com.garnevan.simtooxt200.command.common.TemplateMessage;
import com.garnevan.simtooxt200.command.common.ParamMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.AhrsMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.Ahrs2Message;
import com.garnevan.simtooxt200.command.ardupilotmega.AirspeedAutocalMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.ApAdcMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.ApmSimStateMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.Battery2Message;
import com.garnevan.simtooxt200.command.ardupilotmega.CameraFeedbackMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.CameraStatusMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.CompassmotStatusMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.Data16Message;
import com.garnevan.simtooxt200.command.ardupilotmega.Data32Message;
import com.garnevan.simtooxt200.command.ardupilotmega.Data64Message;
import com.garnevan.simtooxt200.command.ardupilotmega.Data96Message;
import com.garnevan.simtooxt200.command.ardupilotmega.DigicamConfigureMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.DigicamControlMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.FenceFetchPointMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.FencePointMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.FenceStatusMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.HwStatusMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.LimitsStatusMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.MemInfoMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.MountConfigureMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.MountControlMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.MountStatusMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.RadioMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.RallyFetchPointMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.RallyPointMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.RangefinderMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.SensorOffsetsMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.SetMagOffsetsMessage;
import com.garnevan.simtooxt200.command.ardupilotmega.WindMessage;
import com.garnevan.simtooxt200.command.common.AttitudeMessage;
import com.garnevan.simtooxt200.command.common.AttitudeQuaternionCovMessage;
import com.garnevan.simtooxt200.command.common.AttitudeQuaternionMessage;
import com.garnevan.simtooxt200.command.common.AttitudeTargetMessage;
import com.garnevan.simtooxt200.command.common.AuthKeyMessage;
import com.garnevan.simtooxt200.command.common.AutopilotVersionMessage;
import com.garnevan.simtooxt200.command.common.BatteryStatusMessage;
import com.garnevan.simtooxt200.command.common.ChangeOperatorControlAckMessage;
import com.garnevan.simtooxt200.command.common.ChangeOperatorControlMessage;
import com.garnevan.simtooxt200.command.common.CommandAckMessage;
import com.garnevan.simtooxt200.command.common.CommandIntMessage;
import com.garnevan.simtooxt200.command.common.DataStreamMessage;
import com.garnevan.simtooxt200.command.common.DataTransmissionHandshakeMessage;
import com.garnevan.simtooxt200.command.common.DebugMessage;
import com.garnevan.simtooxt200.command.common.DebugVectMessage;
import com.garnevan.simtooxt200.command.common.DistanceSensorMessage;
import com.garnevan.simtooxt200.command.common.EncapsulatedDataMessage;
import com.garnevan.simtooxt200.command.common.FileTransferProtocolMessage;
import com.garnevan.simtooxt200.command.common.GlobalPositionIntCovMessage;
import com.garnevan.simtooxt200.command.common.GlobalPositionIntMessage;
import com.garnevan.simtooxt200.command.common.GlobalVisionPositionEstimateMessage;
import com.garnevan.simtooxt200.command.common.Gps2RawMessage;
import com.garnevan.simtooxt200.command.common.Gps2RtkMessage;
import com.garnevan.simtooxt200.command.common.GpsGlobalOriginMessage;
import com.garnevan.simtooxt200.command.common.GpsInjectDataMessage;
import com.garnevan.simtooxt200.command.common.GpsRawIntMessage;
import com.garnevan.simtooxt200.command.common.GpsRtkMessage;
import com.garnevan.simtooxt200.command.common.GpsStatusMessage;
import com.garnevan.simtooxt200.command.common.HighresImuMessage;
import com.garnevan.simtooxt200.command.common.HilControlsMessage;
import com.garnevan.simtooxt200.command.common.HilGpsMessage;
import com.garnevan.simtooxt200.command.common.HilOpticalFlowMessage;
import com.garnevan.simtooxt200.command.common.HilRcInputsRawMessage;
import com.garnevan.simtooxt200.command.common.HilSensorMessage;
import com.garnevan.simtooxt200.command.common.HilStateMessage;
import com.garnevan.simtooxt200.command.common.HilStateQuaternionMessage;
import com.garnevan.simtooxt200.command.common.LocalPositionNedCovMessage;
import com.garnevan.simtooxt200.command.common.LocalPositionNedMessage;
import com.garnevan.simtooxt200.command.common.LocalPositionNedSystemGlobalOffsetMessage;
import com.garnevan.simtooxt200.command.common.LogDataMessage;
import com.garnevan.simtooxt200.command.common.LogEntryMessage;
import com.garnevan.simtooxt200.command.common.LogEraseMessage;
import com.garnevan.simtooxt200.command.common.LogRequestDataMessage;
import com.garnevan.simtooxt200.command.common.LogRequestEndMessage;
import com.garnevan.simtooxt200.command.common.LogRequestListMessage;
import com.garnevan.simtooxt200.command.common.ManualControlMessage;
import com.garnevan.simtooxt200.command.common.ManualSetpointMessage;
import com.garnevan.simtooxt200.command.common.MemoryVectMessage;
import com.garnevan.simtooxt200.command.common.MissionAckMessage;
import com.garnevan.simtooxt200.command.common.MissionClearAllMessage;
import com.garnevan.simtooxt200.command.common.MissionCountMessage;
import com.garnevan.simtooxt200.command.common.MissionCurrentMessage;
import com.garnevan.simtooxt200.command.common.MissionItemIntMessage;
import com.garnevan.simtooxt200.command.common.MissionItemMessage;
import com.garnevan.simtooxt200.command.common.MissionItemReachedMessage;
import com.garnevan.simtooxt200.command.common.MissionRequestListMessage;
import com.garnevan.simtooxt200.command.common.MissionRequestMessage;
import com.garnevan.simtooxt200.command.common.MissionRequestPartialListMessage;
import com.garnevan.simtooxt200.command.common.MissionSetCurrentMessage;
import com.garnevan.simtooxt200.command.common.MissionWritePartialListMessage;
import com.garnevan.simtooxt200.command.common.NamedValueFloatMessage;
import com.garnevan.simtooxt200.command.common.NamedValueIntMessage;
import com.garnevan.simtooxt200.command.common.NavControllerOutputMessage;
import com.garnevan.simtooxt200.command.common.OpticalFlowMessage;
import com.garnevan.simtooxt200.command.common.OpticalFlowRadMessage;
import com.garnevan.simtooxt200.command.common.ParamRequestListMessage;
import com.garnevan.simtooxt200.command.common.ParamRequestReadMessage;
import com.garnevan.simtooxt200.command.common.ParamSetMessage;
import com.garnevan.simtooxt200.command.common.ParamValueMessage;
import com.garnevan.simtooxt200.command.common.PingMessage;
import com.garnevan.simtooxt200.command.common.PositionTargetGlobalIntMessage;
import com.garnevan.simtooxt200.command.common.PositionTargetLocalNedMessage;
import com.garnevan.simtooxt200.command.common.PowerStatusMessage;
import com.garnevan.simtooxt200.command.common.RadioStatusMessage;
import com.garnevan.simtooxt200.command.common.RawImuMessage;
import com.garnevan.simtooxt200.command.common.RawPressureMessage;
import com.garnevan.simtooxt200.command.common.RcChannelsMessage;
import com.garnevan.simtooxt200.command.common.RcChannelsOverrideMessage;
import com.garnevan.simtooxt200.command.common.RcChannelsRawMessage;
import com.garnevan.simtooxt200.command.common.RcChannelsScaledMessage;
import com.garnevan.simtooxt200.command.common.RequestDataStreamMessage;
import com.garnevan.simtooxt200.command.common.SafetyAllowedAreaMessage;
import com.garnevan.simtooxt200.command.common.SafetySetAllowedAreaMessage;
import com.garnevan.simtooxt200.command.common.ScaledImu2Message;
import com.garnevan.simtooxt200.command.common.ScaledImuMessage;
import com.garnevan.simtooxt200.command.common.ScaledPressureMessage;
import com.garnevan.simtooxt200.command.common.SerialControlMessage;
import com.garnevan.simtooxt200.command.common.ServoOutputRawMessage;
import com.garnevan.simtooxt200.command.common.SetAttitudeTargetMessage;
import com.garnevan.simtooxt200.command.common.SetGpsGlobalOriginMessage;
import com.garnevan.simtooxt200.command.common.SetPositionTargetGlobalIntMessage;
import com.garnevan.simtooxt200.command.common.SetPositionTargetLocalNedMessage;
import com.garnevan.simtooxt200.command.common.SimStateMessage;
import com.garnevan.simtooxt200.command.common.StatusTextMessage;
import com.garnevan.simtooxt200.command.common.SysStatusMessage;
import com.garnevan.simtooxt200.command.common.SystemTimeMessage;
import com.garnevan.simtooxt200.command.common.TerrainCheckMessage;
import com.garnevan.simtooxt200.command.common.TerrainDataMessage;
import com.garnevan.simtooxt200.command.common.TerrainReportMessage;
import com.garnevan.simtooxt200.command.common.TerrainRequestMessage;
import com.garnevan.simtooxt200.command.common.V2ExtensionMessage;
import com.garnevan.simtooxt200.command.common.VfrHudMessage;
import com.garnevan.simtooxt200.command.common.ViconPositionEstimateMessage;
import com.garnevan.simtooxt200.command.common.VisionPositionEstimateMessage;
import com.garnevan.simtooxt200.command.common.VisionSpeedEstimateMessage;

import java.io.Serializable;

/**
 * One frame held in memory: header fields, payload bytes and the checksum writer. Fields are
 * public and mutable; toBytes and computeChecksum read their values at the moment they are called.
 */
public class MavPacket implements Serializable{

    /**
     * Declared payload size. toBytes sizes its array from this value but copies payload.size()
     * bytes, so the payload must not hold more bytes than this or the copy throws
     * ArrayIndexOutOfBoundsException. With fewer bytes, the checksum lands earlier and the last
     * slots stay 0.
     */
    public int payloadLength;

    /**
     * sequence, sysId, compId and messageType are each written as a single byte in toBytes.
     * computeChecksum feeds them to the checksum in that same order.
     */
    public int sequence;

    public int sysId;

    public int compId;

    /**
     * Besides being written as a header byte, this selects the class in createMessage and is the
     * argument to writer.finish. createMessage switches on the full int while toBytes sends only
     * the low byte, so 300 picks no class and returns null, yet goes out as 44.
     */
    public int messageType;

    /**
     * Every packet starts with an empty payload. computeChecksum moves its read index, while toBytes
     * reads by absolute position through buffer.
     */
    public Payload payload=new Payload();

    /**
     * Holds the checksum from the most recent computeChecksum call. It is null before the first call.
     */
    public PacketWriter writer;

    /**
     * True once the payload size equals payloadLength, or at 511 bytes whatever payloadLength
     * says. With payloadLength 9 it is false for sizes 0 through 8 and true at 9; a size that has
     * passed payloadLength without matching it stays false until 511.
     */
    public boolean isComplete(){
        return payload.size()>=511||payload.size()==payloadLength;
    }

    // Runs the checksum over the header fields and the payload, then finishes it with the message type.
    public void computeChecksum(){
        // A fresh writer on every call keeps a repeated computeChecksum from extending the previous
        // checksum.
        writer=new PacketWriter();
        // Header values are fed in the order toBytes writes them after the start marker: length,
        // sequence, sysId, compId, type. These lines must stay in step with toBytes so the
        // checksum covers the bytes as sent.
        writer.update(payloadLength);
        writer.update(sequence);
        writer.update(sysId);
        writer.update(compId);
        writer.update(messageType);

        // getByte reads from the payload's read index, so rewinding first makes every call sum
        // from byte 0. Afterwards the index sits past the last byte, so any later sequential read
        // of the payload must reset it again.
        payload.resetIndex();
        // The loop counts payload.size(), not payloadLength, so the checksum covers exactly the
        // bytes toBytes copies.
        for(int i=0;i<payload.size();i++)
            writer.update(payload.getByte());

        // The message type enters the checksum twice: once as a header value above and once here
        // as the finishing argument.
        writer.finish(messageType);
    }

    // Frame layout: start marker, five header bytes, payload, two checksum bytes.
    public byte[] toBytes(){
        // Six counts the start marker and the five header bytes, and two counts the checksum. For
        // example, payloadLength 9 gives 17 bytes: index 0 marker, 1 to 5 header, 6 to 14 payload,
        // 15 and 16 checksum.
        byte[] data=new byte[payloadLength+6+2];
        int index=0;
        // Fixed first byte of every frame, and the one written byte that computeChecksum does not
        // sum.
        data[index++]=(byte)0xEB;
        // Each int is narrowed with a byte cast that keeps its low 8 bits. payloadLength 256 would
        // be written as 0 while the array still holds 264 bytes.
        data[index++]=(byte)payloadLength;
        data[index++]=(byte)sequence;
        data[index++]=(byte)sysId;
        data[index++]=(byte)compId;
        // messageType is the last header byte, at index 5, so payload bytes start at index 6.
        data[index++]=(byte)messageType;
        // buffer.get(i) reads by absolute index and leaves the payload read index untouched;
        // computeChecksum rewinds it anyway.
        for(int i=0;i<payload.size();i++)
            data[index++]=payload.buffer.get(i);

        // Computed here, after the copy, so edits made to the fields since any earlier
        // computeChecksum are included; this also overwrites writer.
        computeChecksum();
        // The low byte precedes the high byte, so the checksum goes out little-endian in the last
        // two slots.
        data[index++]=(byte)writer.getLowByte();
        data[index++]=(byte)writer.getHighByte();
        return data;
    }

    /**
     * Maps messageType to a message class and constructs it from this packet. Numbers without a
     * case, such as 3, 68, 159, 182 to 247, 255 or any negative value, give null, so callers must
     * check for null before using the result.
     */
    public MavMessageType createMessage(){
        // Starts as null, but every listed case overwrites it before its break.
        MavMessageType msg=null;
        // Type numbers come in runs with gaps, such as 20 to 49, 100 to 110, 113 to 128 and 150 to
        // 181, which skips 159. A new type needs its own case here, or it falls to default.
        switch (messageType){
            case 0:
                // Type 0 builds TemplateMessage, the class MagneticSender fills and packs as its
                // heartbeat.
                msg=new TemplateMessage(this);
                break;
            case 1:
                msg=new SysStatusMessage(this);
                break;
            case 2:
                msg=new SystemTimeMessage(this);
                break;
            case 4:
                msg=new PingMessage(this);
                break;
            case 5:
                msg=new ChangeOperatorControlMessage(this);
                break;
            case 6:
                msg=new ChangeOperatorControlAckMessage(this);
                break;
            case 7:
                msg=new AuthKeyMessage(this);
                break;
            // Type 11 builds ParamMessage, the class CommandSender fills with a custom mode value.
            case 11:
                msg=new ParamMessage(this);
                break;
            case 20:
                msg=new ParamRequestReadMessage(this);
                break;
            case 21:
                msg=new ParamRequestListMessage(this);
                break;
            case 22:
                msg=new ParamValueMessage(this);
                break;
            case 23:
                msg=new ParamSetMessage(this);
                break;
            case 24:
                msg=new GpsRawIntMessage(this);
                break;
            case 25:
                msg=new GpsStatusMessage(this);
                break;
            case 26:
                msg=new ScaledImuMessage(this);
                break;
            case 27:
                msg=new RawImuMessage(this);
                break;
            case 28:
                msg=new RawPressureMessage(this);
                break;
            case 29:
                msg=new ScaledPressureMessage(this);
                break;
            case 30:
                msg=new AttitudeMessage(this);
                break;
            case 31:
                msg=new AttitudeQuaternionMessage(this);
                break;
            case 32:
                msg=new LocalPositionNedMessage(this);
                break;
            case 33:
                msg=new GlobalPositionIntMessage(this);
                break;
            case 34:
                msg=new RcChannelsScaledMessage(this);
                break;
            case 35:
                msg=new RcChannelsRawMessage(this);
                break;
            case 36:
                msg=new ServoOutputRawMessage(this);
                break;
            case 37:
                msg=new MissionRequestPartialListMessage(this);
                break;
            case 38:
                msg=new MissionWritePartialListMessage(this);
                break;
            case 39:
                msg=new MissionItemMessage(this);
                break;
            case 40:
                msg=new MissionRequestMessage(this);
                break;
            case 41:
                msg=new MissionSetCurrentMessage(this);
                break;
            case 42:
                msg=new MissionCurrentMessage(this);
                break;
            case 43:
                msg=new MissionRequestListMessage(this);
                break;
            case 44:
                msg=new MissionCountMessage(this);
                break;
            case 45:
                msg=new MissionClearAllMessage(this);
                break;
            case 46:
                msg=new MissionItemReachedMessage(this);
                break;
            case 47:
                msg=new MissionAckMessage(this);
                break;
            case 48:
                msg=new SetGpsGlobalOriginMessage(this);
                break;
            case 49:
                msg=new GpsGlobalOriginMessage(this);
                break;
            case 54:
                msg=new SafetySetAllowedAreaMessage(this);
                break;
            case 55:
                msg=new SafetyAllowedAreaMessage(this);
                break;
            case 61:
                msg=new AttitudeQuaternionCovMessage(this);
                break;
            case 62:
                msg=new NavControllerOutputMessage(this);
                break;
            case 63:
                msg=new GlobalPositionIntCovMessage(this);
                break;
            case 64:
                msg=new LocalPositionNedCovMessage(this);
                break;
            case 65:
                msg=new RcChannelsMessage(this);
                break;
            case 66:
                msg=new RequestDataStreamMessage(this);
                break;
            case 67:
                msg=new DataStreamMessage(this);
                break;
            case 69:
                msg=new ManualControlMessage(this);
                break;
            case 70:
                msg=new RcChannelsOverrideMessage(this);
                break;
            case 73:
                msg=new MissionItemIntMessage(this);
                break;
            case 74:
                msg=new VfrHudMessage(this);
                break;
            case 75:
                msg=new CommandIntMessage(this);
                break;
            // Type 76 builds CommandMessage, the class that CalibrationCommands and UnlockSender
            // fill and pack.
            case 76:
                msg=new CommandMessage(this);
                break;
            case 77:
                msg=new CommandAckMessage(this);
                break;
            case 81:
                msg=new ManualSetpointMessage(this);
                break;
            case 82:
                msg=new SetAttitudeTargetMessage(this);
                break;
            case 83:
                msg=new AttitudeTargetMessage(this);
                break;
            case 84:
                msg=new SetPositionTargetLocalNedMessage(this);
                break;
            case 85:
                msg=new PositionTargetLocalNedMessage(this);
                break;
            case 86:
                msg=new SetPositionTargetGlobalIntMessage(this);
                break;
            case 87:
                msg=new PositionTargetGlobalIntMessage(this);
                break;
            case 89:
                msg=new LocalPositionNedSystemGlobalOffsetMessage(this);
                break;
            case 90:
                msg=new HilStateMessage(this);
                break;
            case 91:
                msg=new HilControlsMessage(this);
                break;
            case 92:
                msg=new HilRcInputsRawMessage(this);
                break;
            case 100:
                msg=new OpticalFlowMessage(this);
                break;
            case 101:
                msg=new GlobalVisionPositionEstimateMessage(this);
                break;
            case 102:
                msg=new VisionPositionEstimateMessage(this);
                break;
            case 103:
                msg=new VisionSpeedEstimateMessage(this);
                break;
            case 104:
                msg=new ViconPositionEstimateMessage(this);
                break;
            case 105:
                msg=new HighresImuMessage(this);
                break;
            case 106:
                msg=new OpticalFlowRadMessage(this);
                break;
            case 107:
                msg=new HilSensorMessage(this);
                break;
            case 108:
                msg=new SimStateMessage(this);
                break;
            case 109:
                msg=new RadioStatusMessage(this);
                break;
            case 110:
                msg=new FileTransferProtocolMessage(this);
                break;
            case 113:
                msg=new HilGpsMessage(this);
                break;
            case 114:
                msg=new HilOpticalFlowMessage(this);
                break;
            case 115:
                msg=new HilStateQuaternionMessage(this);
                break;
            case 116:
                msg=new ScaledImu2Message(this);
                break;
            case 117:
                msg=new LogRequestListMessage(this);
                break;
            case 118:
                msg=new LogEntryMessage(this);
                break;
            case 119:
                msg=new LogRequestDataMessage(this);
                break;
            case 120:
                msg=new LogDataMessage(this);
                break;
            case 121:
                msg=new LogEraseMessage(this);
                break;
            case 122:
                msg=new LogRequestEndMessage(this);
                break;
            case 123:
                msg=new GpsInjectDataMessage(this);
                break;
            case 124:
                msg=new Gps2RawMessage(this);
                break;
            case 125:
                msg=new PowerStatusMessage(this);
                break;
            case 126:
                msg=new SerialControlMessage(this);
                break;
            case 127:
                msg=new GpsRtkMessage(this);
                break;
            case 128:
                msg=new Gps2RtkMessage(this);
                break;
            case 130:
                msg=new DataTransmissionHandshakeMessage(this);
                break;
            case 131:
                msg=new EncapsulatedDataMessage(this);
                break;
            case 132:
                msg=new DistanceSensorMessage(this);
                break;
            case 133:
                msg=new TerrainRequestMessage(this);
                break;
            case 134:
                msg=new TerrainDataMessage(this);
                break;
            case 135:
                msg=new TerrainCheckMessage(this);
                break;
            case 136:
                msg=new TerrainReportMessage(this);
                break;
            case 147:
                msg=new BatteryStatusMessage(this);
                break;
            case 148:
                msg=new AutopilotVersionMessage(this);
                break;
            // Types 150 through 181 use classes from the ardupilotmega package; every other case
            // uses the common package.
            case 150:
                msg=new SensorOffsetsMessage(this);
                break;
            case 151:
                msg=new SetMagOffsetsMessage(this);
                break;
            case 152:
                msg=new MemInfoMessage(this);
                break;
            case 153:
                msg=new ApAdcMessage(this);
                break;
            case 154:
                msg=new DigicamConfigureMessage(this);
                break;
            case 155:
                msg=new DigicamControlMessage(this);
                break;
            case 156:
                msg=new MountConfigureMessage(this);
                break;
            case 157:
                msg=new MountControlMessage(this);
                break;
            case 158:
                msg=new MountStatusMessage(this);
                break;
            case 160:
                msg=new FencePointMessage(this);
                break;
            case 161:
                msg=new FenceFetchPointMessage(this);
                break;
            case 162:
                msg=new FenceStatusMessage(this);
                break;
            case 163:
                msg=new AhrsMessage(this);
                break;
            case 164:
                msg=new ApmSimStateMessage(this);
                break;
            case 165:
                msg=new HwStatusMessage(this);
                break;
            case 166:
                msg=new RadioMessage(this);
                break;
            case 167:
                msg=new LimitsStatusMessage(this);
                break;
            case 168:
                msg=new WindMessage(this);
                break;
            case 169:
                msg=new Data16Message(this);
                break;
            case 170:
                msg=new Data32Message(this);
                break;
            case 171:
                msg=new Data64Message(this);
                break;
            case 172:
                msg=new Data96Message(this);
                break;
            case 173:
                msg=new RangefinderMessage(this);
                break;
            case 174:
                msg=new AirspeedAutocalMessage(this);
                break;
            case 175:
                msg=new RallyPointMessage(this);
                break;
            case 176:
                msg=new RallyFetchPointMessage(this);
                break;
            case 177:
                msg=new CompassmotStatusMessage(this);
                break;
            case 178:
                msg=new Ahrs2Message(this);
                break;
            case 179:
                msg=new CameraStatusMessage(this);
                break;
            case 180:
                msg=new CameraFeedbackMessage(this);
                break;
            case 181:
                msg=new Battery2Message(this);
                break;
            // The last run, 248 through 254, returns to common-package classes, and 255 falls to
            // default.
            case 248:
                msg=new V2ExtensionMessage(this);
                break;
            case 249:
                msg=new MemoryVectMessage(this);
                break;
            case 250:
                msg=new DebugVectMessage(this);
                break;
            case 251:
                msg=new NamedValueFloatMessage(this);
                break;
            case 252:
                msg=new NamedValueIntMessage(this);
                break;
            case 253:
                msg=new StatusTextMessage(this);
                break;
            case 254:
                msg=new DebugMessage(this);
                break;
            // Returns straight away instead of going through msg, so an unknown type builds no
            // object.
            default:
                return null;
        }

        // Reached only through a case, and each case assigns a newly constructed message, so the
        // value returned here is never null.
        return msg;
    }
}
