/* Stand-in board support of the ARM toolchain. Board definitions of the generic Cortex-M3 board. */
#ifndef BOARD_H
#define BOARD_H

#define BOARD_NAME      "Generic Cortex-M3"
#define BOARD_CLOCK_HZ  72000000UL

#endif
