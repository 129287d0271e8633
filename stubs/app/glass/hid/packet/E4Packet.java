// Stand-in for the smart-glasses SDK's HID protocol (app.glass.hid.packet): the 0xE4 packet.
package app.glass.hid.packet;

import app.glass.hid.ParseResult;

public class E4Packet extends ParseResult {
}
