/*
 * Auth server wire layout (one TCP connection per exchange: the client sends one request, the
 * server answers with one reply and closes). All numbers big-endian (DataOutputStream).
 *
 *   request = header + body, reply = header + body
 *   header (8 bytes):
 *     int   length   number of body bytes that follow the header
 *     short command  1 login (Auth), 4 change password (ChPass), 7 register (RegUser);
 *                    the reply echoes the command of its request
 *     short version  1
 *   body: XML text in UTF-8, no XML declaration needed, e.g. the login request
 *     <XMLDATA data="UserAuth" version="1.0"><Auth Na="user" Pa="pass" Pr="..." CarType="0"
 *      SR="0" CR="1" BM="1" UR="31" UD="1" SER="QT,TD,NS" OD="3" Ver="..."/></XMLDATA>
 *     (ChPass: Na Pa NPa; RegUser: Phone sms)
 *   reply body: one XML document (any root element, e.g. <XMLDATA>) holding, as needed,
 *     <User AuthID ID Gp GpN Org OrgN Ver MinVer upAd CN .../>  user record; its presence means
 *         the login was accepted (see app.feed.xml.UserHandler for all attributes; the numeric
 *         ones AuthID Se ID Gp Ol Mx Org Pro SubPro must be integers when present). Ver is the
 *         latest version, a client below MinVer must upgrade from upAd
 *     <Ser><S ID TY SID GP OL Max Na IP Port HtPt NT/></Ser>  servers; TY="QT" quote, "TD" trade,
 *         "NS" news
 *     <update msg="..."/>    the upgrade text shown with Ver / MinVer
 *     <UserD><Dt Ty="1">trading hours: <Root><Sym ID><T Type Open Close Trade/></Sym></Root>
 *         (XML-escaped)</Dt></UserD>
 *     <Msg tt startTime endTime>announcement text</Msg> (any number; times "yyyy-MM-dd HH:mm:ss")
 *     <OrgD><Dt Ty="3">base64 of adverts <N Title Url Content/>...</Dt></OrgD>
 *     <SerR>, <UserR>, <BigM>  further lists (see the handlers in app.feed.xml)
 *     <Error Req Type Msg/>  without User: the login is refused and Msg is shown; in a ChPass
 *         reply: the change failed (a ChPass reply without Error is a success)
 *     <RegUser Phone><Ret Code Msg/></RegUser>  answer to command 7 (Code 0 = done, else Msg)
 *   The client never sends a second frame on the same connection. With several candidate servers
 *   it first probes them (LatencyTester): a connection that is opened and closed with no data.
 */
package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Header of an auth server frame, in both directions: body length, command and version. The
 * layout is described at the top of this file.
 */
public final class AuthRequest extends PacketWriter {
	/**
	 * Counts body bytes only, not the 8 header bytes, so it must be the UTF-8 byte length of the
	 * XML, not its char count.
	 */
	public int length;
	public short command;
	/**
	 * Defaults to 1, the only version the layout defines; read replaces it with the server's
	 * value.
	 */
	public short version = 1;

	@Override
	public final void write(DataOutputStream dataOut) {
		// Write errors are printed and swallowed, so callers never see an exception from here.
		try {
			dataOut.writeInt(length);
			dataOut.writeShort(command);
			dataOut.writeShort(version);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Throws when the stream ends inside the header. */
	public final void read(DataInputStream in) throws IOException {
		// Same order and sizes as write: 4-byte length, then command and version as 2-byte shorts.
		// A reply's command echoes its request's, so it can be checked against what was sent.
		length = in.readInt();
		command = in.readShort();
		version = in.readShort();
	}
}
