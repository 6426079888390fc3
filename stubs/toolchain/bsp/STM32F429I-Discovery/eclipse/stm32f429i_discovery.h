/* Stand-in board support of the ARM toolchain. Board definitions of the STM32F429I-Discovery. */
#ifndef STM32F429I_DISCOVERY_H
#define STM32F429I_DISCOVERY_H

#define BOARD_NAME      "STM32F429I-Discovery"
#define BOARD_CLOCK_HZ  180000000UL

void SystemInit(void);

#endif
