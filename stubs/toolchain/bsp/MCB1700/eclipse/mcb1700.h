/* Stand-in board support of the ARM toolchain. Board definitions of the MCB1700. */
#ifndef MCB1700_H
#define MCB1700_H

#define BOARD_NAME      "MCB1700"
#define BOARD_CLOCK_HZ  100000000UL

void SystemInit(void);

#endif
