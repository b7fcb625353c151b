package net.tordavan.app.danpin.events;

/**
 * 刷新设备列表
 *
 */

public class DpEquipmentFragmentEvent {
}
